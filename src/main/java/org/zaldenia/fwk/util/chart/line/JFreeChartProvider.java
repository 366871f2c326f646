package org.zaldenia.fwk.util.chart.line;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import javax.servlet.http.HttpServletResponse;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.SeriesException;
import org.jfree.data.time.Minute;
import org.jfree.data.time.TimeSeries;

/** Fournisseur de graphe */
public abstract class JFreeChartProvider {
	/**
	 * Subclasses must build chart before any export or write; until then it is null.
	 */
	protected JFreeChart chart;
	protected Integer width;
	protected Integer height;

	/**
	 * Constructeur
	 * @param width
	 * @param height
	 */
	public JFreeChartProvider(Integer width, Integer height) {
		this.width = width;
		this.height = height;
	}

	public JFreeChart getChart() {
		return chart;
	}

	/**
	 * écrit le graphique dans la sortie
	 * 
	 * @param response
	 * @throws IOException
	 */
	public void writePNG(HttpServletResponse response) throws IOException {
		// The stored width and height are unboxed here, so a null size throws
		// NullPointerException.
		ChartUtilities.writeChartAsPNG(response.getOutputStream(), this.chart,
				this.width, this.height);
	}

	/**
	 * écrit le graphique dans la sortie avec la dimension choisie
	 * 
	 * @param response
	 * @param width
	 * @param height
	 * @throws IOException
	 */
	public void writePNG(HttpServletResponse response, Integer width,
			Integer height) throws IOException {
		// The given size applies to this call only; the stored size is unchanged.
		ChartUtilities.writeChartAsPNG(response.getOutputStream(), this.chart,
				width, height);
	}

	/** écrit le graphique dans un fichier (ie. chemin absolu) */
	public void writePNG(File file) throws IOException {
		// The chart is written to this path, replacing any existing file.
		ChartUtilities.saveChartAsPNG(file, this.chart, this.width, this.height);
	}

	/** écrit le graphique dans un fichier (ie. chemin absolu) de la dimension choisie */
	public void writePNG(File file, Integer width, Integer height)
			throws IOException {
		ChartUtilities.saveChartAsPNG(file, this.chart, width, height);
	}

	/** Ajoute la valeur à la minute donnée, ou la remplace si cette minute existe déjà */
	protected void addOrUpdate(TimeSeries timeSeries, Date date, Number val) {
		try {
			// The date is truncated to the minute, so 10:15:20 and 10:15:50 fall in the same
			// period.
			timeSeries.add(new Minute(date), val);
		} catch (SeriesException e) {
			// Reached when that minute already exists; the later value replaces the earlier one.
			timeSeries.update(new Minute(date), val);
		}
	}
}
