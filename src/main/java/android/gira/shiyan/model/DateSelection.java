/*
 * Bundles a product number, a year and month, a boolean flag and a Fragment reference into one
 * BaseModel object. The constructor sets all five values at once and takes year before month,
 * which is the reverse of the field order, so callers must pass them in that order. Each value can
 * be replaced later through its setter.
 */
package android.gira.shiyan.model;

import android.support.v4.app.Fragment;

public class DateSelection extends BaseModel {
	private String productno;
	/**
	 * Any int is accepted here and by setMonth, because nothing in this class checks the range.
	 */
	private int month;
	/**
	 * Holds a direct reference to the Fragment that was passed in, so this object keeps that
	 * Fragment reachable for as long as it is itself referenced.
	 */
	private Fragment fragment;
	private int year;
	/**
	 * The getter is named isType, following the usual boolean accessor form, and there is no
	 * getType.
	 */
	private boolean type;
	
	/**
	 * Arguments are not checked, so productno or fragment may be null and year or month may be any
	 * int.
	 */
	public DateSelection(String productno, int year, int month, boolean type, Fragment fragment) {
		this.productno = productno;
		this.year = year;
		this.month = month;
		this.type = type;
		this.fragment = fragment;
	}

	public Fragment getFragment() {
		return fragment;
	}

	public int getMonth() {
		return month;
	}

	public String getProductno() {
		return productno;
	}

	public int getYear() {
		return year;
	}

	public boolean isType() {
		return type;
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setProductno(String productno) {
		this.productno = productno;
	}

	public void setType(boolean type) {
		this.type = type;
	}

	public void setYear(int year) {
		this.year = year;
	}
}
