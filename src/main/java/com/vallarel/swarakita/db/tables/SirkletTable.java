/*
 * Base for table descriptions that build SQL from a subclass's public static String constants by
 * reflection. getName reads the TABLE constant, and getColumnList turns each prefixed constant
 * into a column name and an SQL type. getSQL_create joins those columns with any extra clauses a
 * subclass passes in and hands them, with the table name, to SQLWrapper.wrap_create.
 */
package com.vallarel.swarakita.db.tables;

import com.vallarel.swarakita.db.SQLWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.UnknownFormatConversionException;

public abstract class SirkletTable {
	private final static String FIELD_TABLENAME = "TABLE";
	private final static String FIELD_TABLEURI = "mUri";
	/**
	 * Field-name prefixes read by getColumnList. A type prefix picks the SQL type, and PK_
	 * directly after it marks the primary key; the constant's value, not its name, becomes the
	 * column name.
	 */
	public final static String PRE_PRIMARYKEY = "PK_";
	public final static String PRE_FOREIGNKEY = "FK_";
	public final static String PRE_INTEGER = "CI_";
	public final static String PRE_TEXT = "CT_";
	public final static String PRE_REAL = "CR_";
	public final static String PRE_BLOB = "CB_";
	
	public final static String METHOD_GETNAME = "getName";
	public final static String METHOD_SQL_CREATE = "getSQL_create";
	public final static String METHOD_SQL_INSERT_DEF = "getSQL_insertDef";

	/**
	 * Reads the public TABLE constant by reflection. If the constant is missing or is not a
	 * String, the stack trace is printed and null is returned.
	 */
	public String getName() {
		String r = null;
		Class<? extends SirkletTable> c = getClass();
		Field field;
		try {
			field = c.getField(FIELD_TABLENAME);
			try {
				if(!field.getType().equals(String.class))throw new UnknownFormatConversionException("Field \"+FIELD_TABLENAME+\" is not of type String");
				r = (String) field.get(this);
			} catch (UnknownFormatConversionException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return r;
	}

	/**
	 * Fields are scanned in name order, inherited ones included, and the scan stops at the first
	 * String field that has no type prefix. For Tbl_Application the order is CI_APPLICATION_TYPE,
	 * CI_FLAG, CI_PK_ID, and then METHOD_GETNAME ends the scan. Columns thus come out grouped as
	 * BLOB, INTEGER, REAL and TEXT, alphabetical within each group, not in declaration order.
	 */
	public SirkletColumn[] getColumnList() {
		SirkletColumn[] r;
		ArrayList<SirkletColumn> temp_r = new ArrayList<SirkletColumn>();
		Class<? extends SirkletTable> c = getClass();
		Field fields[] = c.getFields();
		// Android's runtime lists fields sorted by name, which the break below relies on; the JVM
		// does not, so they are sorted the same way here.
		Arrays.sort(fields, new Comparator<Field>() {
			@Override
			public int compare(Field a, Field b) {
				return a.getName().compareTo(b.getName());
			}
		});
		for (Field f : fields) {
			if(!f.getType().equals(String.class))continue;
			String name = f.getName();
			String innerName;
			SirkletColumn col = new SirkletColumn(null, null);
			
			if(name.startsWith(PRE_INTEGER)) {
				col.type = "INTEGER";
				innerName = name.substring(PRE_INTEGER.length());
			} else if(name.startsWith(PRE_TEXT)) {
				col.type = "TEXT";
				innerName = name.substring(PRE_TEXT.length());
			} else if(name.startsWith(PRE_REAL)) {
				col.type = "REAL";
				innerName = name.substring(PRE_REAL.length());
			} else if(name.startsWith(PRE_BLOB)) {
				col.type = "BLOB";
				innerName = name.substring(PRE_BLOB.length());
			} else {
				break;
			}
			
			if(innerName!=null && innerName.startsWith(PRE_PRIMARYKEY)) {
				col.type += " PRIMARY KEY";
			}
			
			try {
				col.name = (String) f.get(this);
				temp_r.add(col);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		r = new SirkletColumn[temp_r.size()];
		temp_r.toArray(r);

		return r;
	}
	
	/**
	 * Table-qualified reference: on Tbl_Ads, COL(CI_PK_ID, "aid") gives Ads._id AS aid, and a null
	 * alias drops the AS part.
	 */
	public String COL(String colName){
		String r = COL(colName, null);
		return r;
	}
	
	public String COL(String colName, String alias){
		String r;
		r = getName() + "." + colName;
		if(alias!=null) r += " AS " + alias;
		return r;
	}

	public String getSQL_create() {
		String r = getSQL_create(new String[]{});
		return r;
	}
	
	public String getSQL_create(String[] str_append) {
		String r;
		String str_col = "";
		SirkletColumn[] colList = getColumnList();
		for (SirkletColumn c : colList) {
			// SirkletColumn does not override equals, so this is an identity check that puts a
			// comma before every column except the first.
			if(!colList[0].equals(c)) str_col += ",";
			str_col += c.name + " " + c.type;
		}
		if(str_append!=null) for (String s : str_append) {
			str_col = str_col + "," + s;
		}
		r = SQLWrapper.wrap_create(getName(), str_col);
		return r;
	}
	
	public String[] getSQL_insertDef(){
		String[] r = new String[]{};//buat override ini untuk memberi nilai awal ke baris pertama
		return r;
	}
}
