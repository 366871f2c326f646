/*
 * Collects titled slices into its own PieBean and renders them either as an XML string of pie and
 * slice elements or as a JFreeChart pie chart. Both outputs read the slice list as it stands when
 * they are called, in insertion order. Slices added after a render therefore show up only in later
 * calls.
 */
package org.zaldenia.fwk.util.chart.pie;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.zaldenia.fwk.util.chart.ChartProvider;
import org.zaldenia.fwk.util.chart.pie.bean.PieBean;
import org.zaldenia.fwk.util.chart.pie.bean.SliceBean;
import org.zaldenia.fwk.util.xml.XmlUtil;
import org.jdom.Document;
import org.jdom.Element;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;

public class PieChartProvider implements ChartProvider {

	private PieBean pieBean = new PieBean();
	
	
	public void addSlice(String title, Double value){
		SliceBean sliceBean = new SliceBean(title, value);
		this.pieBean.addSliceBean(sliceBean);
	}
	
	
	public String toAmChartXMLData() {
		// <pie><slice title="...">valeur</slice>...</pie>, parts sans valeur ignorées
		Element root = new Element("pie");
		List<Element> elements = new ArrayList<Element>();
		for (Iterator<SliceBean> iterator = this.pieBean.getSliceBeans().iterator(); iterator.hasNext();) {        
			SliceBean sliceBean = iterator.next();
			if (sliceBean.getValue()!=null){
				Element slice = new Element("slice");
				if (sliceBean.getTitle()!=null)
					slice.setAttribute("title", sliceBean.getTitle());				
				slice.setText(sliceBean.getValue().toString());
				elements.add(slice);
			}
		}
		root.addContent(elements);
		// XmlUtil.toString for a JDOM document pretty-prints the result with a UTF-8 encoding
		// declaration.
		return XmlUtil.toString(new Document(root));
	}

	
	/**
	 * Unlike the XML export, every slice goes into the dataset, including those without a value.
	 * A slice without a title takes the empty key.
	 */
	public JFreeChart toJFreeChart() {
		DefaultPieDataset dataset = new DefaultPieDataset();
		for (Iterator<SliceBean> iterator = this.pieBean.getSliceBeans().iterator(); iterator.hasNext();) {        
			SliceBean sliceBean = iterator.next();
			// A title already in the dataset has its value replaced, so two slices with the same
			// title, or two untitled ones, become a single section holding the later value.
			dataset.setValue( sliceBean.getTitle() == null ? "" : sliceBean.getTitle(), sliceBean.getValue() );
		}
		
		
		// The two unlabelled flags turn tooltips on and URL generation off.
		JFreeChart chart = ChartFactory.createPieChart(
			null, 	// chart title
			dataset,	// data
			true,		// include legend
			true,
			false
			);

		chart.setBackgroundPaint(Color.white);
		

		PiePlot plot = (PiePlot) chart.getPlot();
		
		plot.setBackgroundPaint(Color.white);
		
		plot.setCircular(true);
		
		// {0} is the slice key and {2} its share of the total. For example, slices A=30 and B=10
		// are labelled "A (75%)" and "B (25%)".
		plot.setLabelGenerator(
			new StandardPieSectionLabelGenerator(
				"{0} ({2})", NumberFormat.getNumberInstance(),	NumberFormat.getPercentInstance()
			)
		);
		
		// Drawn in place of the pie when the dataset has nothing to show, for instance when no
		// slice was added.
		plot.setNoDataMessage("Aucune données disponibles");

		return chart;
	}

}
