/*
 * One label and value pair, shown as a row of the statistics card.
 */
package com.wellaren.model;

public class StatisticItem {
	public String label;
	public String value;
}
