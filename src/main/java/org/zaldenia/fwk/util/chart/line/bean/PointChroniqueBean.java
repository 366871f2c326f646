/*
 * Pairs a date with a numeric value for one point of a series. isValid only checks that the value
 * is set; the date is never checked.
 */
package org.zaldenia.fwk.util.chart.line.bean;

import java.util.Date;

public class PointChroniqueBean {

	private Date date = null;
	private Number valeur = null;
	
	
	public PointChroniqueBean(){
	}
	
	public PointChroniqueBean(Date date, Number valeur) {
		this.date = date;
		this.valeur = valeur;
	}

	
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public Number getValeur() {
		return valeur;
	}
	public void setValeur(Number valeur) {
		this.valeur = valeur;
	}
	
	public Boolean isValid(){
		if (this.valeur!=null)
			return true;
		return false;
	}
	
}
