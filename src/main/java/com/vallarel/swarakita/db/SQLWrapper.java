package com.vallarel.swarakita.db;

import android.content.ContentValues;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

import java.lang.reflect.Field;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;
import java.util.UnknownFormatConversionException;

/**
 * Kelas utility persiapan Query String SQLite
 */
public class SQLWrapper {
	/**
	 * str_col is inserted as given, so it must already hold the comma separated column and
	 * constraint definitions, e.g. built from SQLiteCons types.
	 */
	public static String wrap_create(String tableName, String str_col) {
		String r = "CREATE TABLE " + tableName + " ( " + str_col + " ) ";
		return r;
	}
	
	/**
	 * Produces a table constraint meant to go inside the column list passed to wrap_create, after
	 * the column definitions.
	 */
	public static String wrap_create_foreignkey(String fk_col, String pk_table, String pk_col) {
		String r = "FOREIGN KEY (" + fk_col + ") ";
		r += "REFERENCES " + pk_table + "(" + pk_col + ") ";
		return r;
	}
	
	/**
	 * Merangkai String parameter projection untuk SQLiteQueryBuilder
	 * @param table Nama table
	 * @param projection Daftar columna berikut dengan ALIASnya, misal
	 * {@code new String[][] { {"id", "_id"} }}
	 * Entri yang tidak berisi tepat column dan ALIAS dilewati.
	 * 
	 * @return 
	 * String dengan format "table"."column1" AS "alias1", "table"."column2" AS "alias2"
	 */
	public static String select_bulk(String table, String[][] projection) {
		String r = "";
		for (int i = 0; i < projection.length; i++) {
			// Entries that are not exactly a column and alias pair are dropped, so the result can
			// be empty.
			if (projection[i].length == 2) { 
				// The separator is only added once r holds something, so the list never starts
				// with a comma.
				if (!r.equals("")) r += ", ";
				r += table + "." + projection[i][0] + " AS " + projection[i][1];
			}
		}
		return r;
	}

	/**
	 * Merangkai String parameter projection untuk SQLiteQueryBuilder
	 * @param table Nama table
	 * @param projection Daftar columna, tanpa ALIAS.
	 * {@code new String[] { "a", "b", "c" }}
	 * 
	 * @return String dengan format "table"."column1", "table"."column2"
	 */
	public static String select_bulk(String table, String[] projection) {
		// An empty projection gives an empty string.
		String r = "";
		for (int i = 0; i < projection.length; i++) {
			if (!r.equals("")) r += ", ";
			r += table + "." + projection[i];
		}
		return r;
	}

	/**
	 * build: WHERE clause dengan pencarian berbasis keyword dicoba dipisah menjadi
	 * sejumlah keyword dengan karakter spasi
	 * 
	 * @param column 	nama column
	 * @param keyword 	keyword yang dipakai dalam pencarian
	 * @return 			String "WHERE" clause
	 */
	public static String where_search(String column, String keyword) {
		// A blank keyword returns an empty string, so callers must cope with having no clause at
		// all.
		keyword = keyword.trim();
		if (!keyword.equals("")) {
			// Double quotes are doubled because each word ends up inside a double quoted LIKE
			// pattern.
			keyword = keyword.replace("\"", "\"\"");
			String r = "(";
			// Words are joined with OR, so a row matching any one word is returned. The first word
			// is never empty after trim; later empty words from repeated spaces are skipped so
			// they add no "%%" pattern.
			String[] arrText = keyword.split(" ");
			r += column + " LIKE \"%" + arrText[0] + "%\" ";
			for (int i = 1; i < arrText.length; i++) {
				if (!arrText[i].equals(""))
					r += " OR " + column + " LIKE \"%" + arrText[i] + "%\" ";
			}
			r += ")";
			return r;
		} else return "";
	}
	
	/**
	 * build: String sorting clause pencarian yang mengandung argumen keyword
	 * @param column column td dilakukan pencarian
	 * @param keyword Keyword pencarian
	 * @return
	 */
	public static String sort_search(String column, String keyword) {
		keyword = keyword.trim();
		if (!keyword.equals("")) {
			//sorting logic
			keyword = keyword.replace("\"", "\"\"");
			String r = "";
			// Each word found adds 1, and an exact match of the whole keyword adds the word count
			// plus 1. For "budi santoso" an exact row scores 1 + 1 + 3 = 5, a row containing only
			// "budi" scores 1.
			String[] arrText = keyword.split(" ");
			//WEIGHT 1 for match partial word
			r += "case when " + column + " LIKE \"%" + arrText[0] + "%\" " + " then 1 else 0 end ";
			for (int i=1; i < arrText.length; i++) {
				if (!arrText[i].equals("")) {
					r += "+ case when " + column + " LIKE \"%" + arrText[i] + "%\" " + " then 1 else 0 end ";
				}
			}
			//WEIGHT+1 for match exact word
			r += "+ case when " + column + " = \"" + keyword + "\"" + " then " + (arrText.length+1) + " else 0 end DESC ";
			return r;
		}
		else return "";
	}
	
	/**
	 * build: String sorting clause untuk custom ordering
	 * @param condition Daftar kondisi sql untuk setiap "when"
	 * @param value Nilai urutan untuk setiap kondisi, tersusun sesuai urutan condition
	 * @return "case when ... then ... else -1 end DESC", atau null jika panjang kedua array berbeda
	 */
	public static String sort_custom(String[] condition, int[] value) {
		
		// Arrays of different length give null instead of a clause, so callers must check the
		// result.
		if (condition.length == value.length) {
			
			String r = "case ";
			
			for (int i = 0; i < condition.length; i++) {
				r += " when " + condition[i] + " then " + value[i];
			}
			
			// Rows matching no condition get -1, so they sort after every listed condition when
			// the given values are not negative.
			r += " else -1 end ";

			return (r + " DESC");
		}
		
		return null;
	}
	
	/**
	 * Sort by ascending order
	 * @param col Nama column. misal 'distance'
	 * @return sort string. misal: 'distance ASC untuk keyword pengurutan
	 */
	public static String sortASC(String col) {
		return col + " " + " ASC";
	}
	
	/**
	 * Sort by descending order
	 * @param col Nama column. misal 'distance'
	 * @return sort string. misal: 'distance DESC untuk keyword pengurutan
	 */
	public static String sortDESC(String col) {
		return col + " " + " DESC";
	}

	/**
	 * Sorting clause ascending dengan nama table di depan column. misal
	 * ORDER BY USER."name" ASC
	 * @param col Nama column
	 * @param table Override table name dari column tersebut
	 * @return
	 */
	public static String sortASC(String table, String col) {
		return table + "." + col + " " + " ASC";
	}
	
	/**
	 * Sorting clause descending dengan nama table di depan column
	 * @param col Nama column
	 * @param table Override tabel name dari column tersebut
	 * @return
	 */
	public static String sortDESC(String table, String col) {
		return table + "." + col + " " + " DESC";
	}
	
	/**
	 * Bentuk WHERE statement dari object POJO
	 * Field yang dianotasi dengan AnnoColumn dijadikan string
	 * 
	 * @param obj
	 * @return
	 */
	public static <T> String objToWhere(T obj) {
		String r = "";
    	//Value
    	Field[] fields = obj.getClass().getFields();
    	// Only public fields are seen. Every annotated int and double is always added, so a
    	// default 0 still becomes a condition; only null Strings are left out. Conditions are
    	// joined with AND.
    	for (int i = 0; i < fields.length; i++) {
    		//Hanya query yang di anotasi
    		AnnoColumn col = fields[i].getAnnotation(AnnoColumn.class);
    		if (col != null) {
    			//Hanya column dengan nilai
    			String w = null;
    			String col_name = col.name();
    			Class<?> type = fields[i].getType();
    			try {
    				if (type.equals(int.class)) {
    					w = col_name + "=\"" + fields[i].getInt(obj) + "\"";
    				} else if (type.equals(String.class)) {
    					w = (String) fields[i].get(obj);
    					if (w != null) {
    						//Handling " kutip ganda sebagai escape sequence pada sql
    						w = w.replace("\"", "\"\"");
    						w = col_name + "=\"" + w + "\"";
    					}
    				} else if (type.equals(double.class)) {
    					w = col_name + "=\"" + fields[i].getDouble(obj) + "\"";
    				} else {
    					// Any other field type is logged and left out of the clause instead of
    					// failing the whole call.
    					throw new UnknownFormatConversionException("Unsupported field type");
    				}
    			} catch (UnknownFormatConversionException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
    			if (w != null) {
    				if (!r.equals("")) r += " AND ";
    				r += w;
    			}
    		}
    	}
    	return r;
	}
	
	/**
	 * Membuat insert statement
	 * 
	 * @param tableName
	 * @param cv
	 * @return
	 */
	public static String wrap_insert(String tableName, ContentValues cv) {
		// Every non-null value, numbers included, is written as a single quoted text literal; null becomes NULL.
		String r = "INSERT INTO " + tableName;
		//Bagian kolum dan valuenya
		String sql_col = "(";
		String sql_val = "(";
		// Columns and values are appended in the same pass so their order always lines up.
		// Since Android 10 ContentValues keeps an ArrayMap, whose entry set has no toArray, so the
		// entries are copied out key by key.
		ArrayList<Map.Entry<String, Object>> entries = new ArrayList<Map.Entry<String, Object>>();
		for (String key : cv.keySet())
			entries.add(new AbstractMap.SimpleEntry<String, Object>(key, cv.get(key)));
		Object[] valueSet =  entries.toArray();
		for (int i = 0; i < valueSet.length;i++) {
			if (i != 0) {
				sql_col += ",";
				sql_val += ",";
			}
			
			try {
				@SuppressWarnings("unchecked")
				Map.Entry<String, Object> value = (Map.Entry<String, Object>) valueSet[i];
				sql_col += value.getKey();
				//Kutip tunggal di-escape agar value tidak memutus literal sql
				sql_val += value.getValue() == null ? "NULL" : "'" + String.valueOf(value.getValue()).replace("'", "''") + "'";
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
			
		}
		
		sql_col += ")";
		sql_val += ")";
		r += sql_col + " VALUES " + sql_val;
		
		return r;
	}
	
}
