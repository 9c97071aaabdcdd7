/*
 * Keeps a default set, fixed by the constructors or setDefSet, and a selected set that add and
 * remove change. add refuses anything already in either set, and remove touches only the
 * selection. contain, size, toString and getFullSet look at both sets together. Order within each
 * set follows HashSet iteration, so output order is not fixed.
 */
package com.vallarel.swarakita.type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class UniqueSet<T> {
	public static final String delimiter = ";";
	
	private HashSet<T> defSet, selSet;
	
	public UniqueSet() {
		defSet = new HashSet<T>();
		selSet = new HashSet<T>();
	}

	public UniqueSet(T[] arg) {
		defSet = new HashSet<T>(Arrays.asList(arg));
		selSet = new HashSet<T>();
	}

	public UniqueSet(Collection<T> arg) {
		defSet = new HashSet<T>(arg);
		selSet = new HashSet<T>();
	}

	public void setDefSet(T[] arg) {
		defSet.clear();
		if(arg.length>0)
			defSet.addAll(Arrays.asList(arg));
	}

	public void setDefSet(Collection<T> arg) {
		defSet.clear();
		defSet.addAll(arg);
	}

	/**
	 * Replaces the selection without checking the defaults, so an element can then be in both sets
	 * and be counted twice by size.
	 */
	public void setSelSet(T[] arg) {
		selSet.clear();
		if(arg.length>0)
			selSet.addAll(Arrays.asList(arg));
	}

	public void setSelSet(Collection<T> arg) {
		selSet.clear();
		selSet.addAll(arg);
	}

	/**
	 * Adds each element in turn. Returns false for an empty array or if any element was refused,
	 * but the remaining elements are still added.
	 */
	public boolean add(T[] arg) {
		if(arg.length==0)
			return false;
		boolean r = true;
		for(T t:arg)
			if(!add(t))
				r = false;
		return r;
	}

	/**
	 * Unlike the array form, an empty collection returns true.
	 */
	public boolean add(Collection<T> arg) {
		boolean r = true;
		for(T t:arg)
			if(!add(t))
				r = false;
		return r;
	}

	/**
	 * Accepts an element only if it is in neither set, so a default can never enter the selection
	 * through this method.
	 */
	public boolean add(T arg) {
		if(selSet.contains(arg) || defSet.contains(arg)){
			return false;
		} else {
			selSet.add(arg);
			return true;
		}
	}

	public boolean remove(T[] arg) {
		boolean r = true;
		for(T t:arg)
			if(!remove(t))
				r = false;
		return r;
	}

	public boolean remove(Collection<T> arg) {
		boolean r = true;
		for(T t:arg)
			if(!remove(t))
				r = false;
		return r;
	}

	/**
	 * Only selected elements can be removed; a default stays, and trying to remove one returns
	 * false.
	 */
	public boolean remove(T arg) {
		return selSet.remove(arg);
	}

	public boolean removeAllSel() {
		// Empties the selection and returns whether it held anything.
		return selSet.removeAll(selSet);
	}

	public boolean isEmpty() {
		return isEmptyDef() && isEmptySel();
	}

	public boolean isEmptyDef() {
		return defSet.isEmpty();
	}

	public boolean isEmptySel() {
		return selSet.isEmpty();
	}

	/**
	 * True only when every element is in one of the sets. It stops at the first miss, and an empty
	 * array gives true.
	 */
	public boolean contain(T[] arg) {
		boolean r = true;
		for(T t:arg)
			if(!contain(t)){
				r = false;
				break;
			}
		return r;
	}

	public boolean contain(Collection<T> arg) {
		boolean r = true;
		for(T t:arg)
			if(!contain(t)){
				r = false;
				break;
			}
		return r;
	}

	public boolean contain(T arg) {
		return containInDef(arg) || containInSel(arg);
	}

	public boolean containInDef(T[] arg) {
		boolean r = true;
		for(T t:arg)
			if(!containInDef(t)){
				r = false;
				break;
			}
		return r;
	}

	public boolean containInDef(Collection<T> arg) {
		boolean r = true;
		for(T t:arg)
			if(!containInDef(t)){
				r = false;
				break;
			}
		return r;
	}

	public boolean containInDef(T arg) {
		return defSet.contains(arg);
	}

	public boolean containInSel(T[] arg) {
		boolean r = true;
		for(T t:arg)
			if(!containInSel(t)){
				r = false;
				break;
			}
		return r;
	}

	public boolean containInSel(Collection<T> arg) {
		boolean r = true;
		for(T t:arg)
			if(!containInSel(t)){
				r = false;
				break;
			}
		return r;
	}

	public boolean containInSel(T arg) {
		return selSet.contains(arg);
	}

	public int size() {
		int i = sizeOfDef();
		int j = sizeOfSel();
		return i+j;
	}

	public int sizeOfDef() {
		return defSet.size();
	}

	public int sizeOfSel() {
		return selSet.size();
	}

	@Override
	public String toString() {
		String locDef = toStringDef();
		String locSel = toStringSel();
		String r = locDef;
		// The separator is added only when both parts are non-empty: defaults {a} and selection
		// {b, c} give "a;b;c", with element order varying.
		if(!locDef.equals("") && !locSel.equals(""))
			r += delimiter;
		return r+locSel;
	}
	
	public String toStringDef() {
		String r = "";
		for(T t:defSet){
			if(!r.equals(""))
				r += delimiter;
			r += t.toString();
		}
		return r;
	}
	
	public String toStringSel() {
		String r = "";
		for(T t:selSet){
			if(!r.equals(""))
				r += delimiter;
			r += t.toString();
		}
		return r;
	}
	
	/**
	 * Returns a new list with the defaults first, then the selected elements; changing the list
	 * does not change this set.
	 */
	public ArrayList<T> getFullSet(){
		ArrayList<T> r = getDefSet();
		Iterator<T> iter = selSet.iterator();
		while(iter.hasNext()){
			r.add(iter.next());
		}
		return r;
	}
	
	public ArrayList<T> getSelSet(){
		ArrayList<T> r = new ArrayList<T>();
		Iterator<T> iter = selSet.iterator();
		while(iter.hasNext()){
			r.add(iter.next());
		}
		return r;
	}
	
	public ArrayList<T> getDefSet(){
		ArrayList<T> r = new ArrayList<T>();
		Iterator<T> iter = defSet.iterator();
		while(iter.hasNext()){
			r.add(iter.next());
		}
		return r;
	}
}
