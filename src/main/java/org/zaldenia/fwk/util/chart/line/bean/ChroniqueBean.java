/*
 * Keeps a labelled series of dated points and tracks the smallest and largest value seen as points
 * are added. Both addPoint overloads always append the point, but move min or max only for
 * non-null values, comparing them with doubleValue. getPointsChronique hands out the stored list
 * itself, so points added straight to it leave min and max untouched, and the setters can
 * overwrite either bound at any time.
 */
package org.zaldenia.fwk.util.chart.line.bean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChroniqueBean {

	private List<PointChroniqueBean> pointsChronique = new ArrayList<PointChroniqueBean>();
	private String libelle = null;
	private Number min = null;
	private Number max = null;
	
	public ChroniqueBean() {
	}

	public ChroniqueBean(String libelle) {
		this.libelle = libelle;
	}

	/**
	 * Example: adding values 5, null, then 2 leaves max at 5 and min at 2, while all three points
	 * stay in the list.
	 */
	public void addPoint(PointChroniqueBean point){
		if ( point.isValid() ){
			if (this.max==null)
				this.max = point.getValeur();
			else if (this.max.doubleValue()<point.getValeur().doubleValue())
				this.max = point.getValeur();
			
			if (this.min==null)
				this.min = point.getValeur();
			else if (this.min.doubleValue()>point.getValeur().doubleValue())
				this.min = point.getValeur();
		}
		
		pointsChronique.add(point);
	}
	
	public void addPoint(Date date, Number valeur){
		if ( valeur!=null ){
			if (this.max==null)
				this.max = valeur;
			else if (this.max.doubleValue()<valeur.doubleValue())
				this.max = valeur;
			
			if (this.min==null)
				this.min = valeur;
			else if (this.min.doubleValue()>valeur.doubleValue())
				this.min = valeur;
		}
		
		pointsChronique.add( new PointChroniqueBean(date,valeur) );
	}
	
	public List<PointChroniqueBean> getPointsChronique() {
		return pointsChronique;
	}


	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public Number getMin() {
		return min;
	}

	public void setMin(Number min) {
		this.min = min;
	}

	public Number getMax() {
		return max;
	}

	public void setMax(Number max) {
		this.max = max;
	}

}
