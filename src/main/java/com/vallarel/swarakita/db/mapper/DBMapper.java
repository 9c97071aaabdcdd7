package com.vallarel.swarakita.db.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.UnknownFormatConversionException;

/**
 * Serialize POJO to SQLite, berdasarkan info anotasi pada POJO
 * <p>
 * {@code Object <==> Rawdata(SQLite Column Map)}
 */
public class DBMapper <T> {
	
	/**
	 * Memberikan sekumpulan hasil query SQL yang diberikan parameter cursor. 
	 * cursor tersebut diubah menjadi sebuah object POJO secara otomatis
	 * POJO adalah class T
	 * T mensyaratkan sebuah field yang dianotasi dengan @AnnoColumn
	 * <p> 
	 * untuk keperluan pemanggilan model berupa bentuk list T.
	 * 
	 * Contoh:
	 * ArrayList<Category> result;
	 * result = new DBMapper<Category>().serialize(cursor, Category.class)
	 * jika implemen dengan model class:
	 * public class Category { @AnnoColumn(name="_id") public int noID; }
	 * 
	 * @param cursor: data berupa SQL 
	 * @param cls
	 * @return
	 */
	public ArrayList<T> serialize(Cursor cursor, Class<? extends T> cls) {
		// A new list is returned on each call; the overload below lets callers reuse one.
		ArrayList<T> r = new ArrayList<T>();
		new DBMapper<T>().serialize(cursor, cls, r);
		return r;
	}
	
	/**
	 * Cara lebih efisien dengan reusable List T
	 * 
	 * @param cursor: data berupa SQL 
	 * @param cls tipe data/class aslinya (referensi runtime)
	 * @param r List T tempat untuk menampung hasil
	 */
	@SuppressWarnings("deprecation")
	public void serialize(Cursor cursor, Class<? extends T> cls, ArrayList<T> r) {
		// The list is cleared first, so anything the caller left in it is lost.
		r.clear();
		T t;
		Field f;
		Field[] list_field;
		int val_int;
		double val_double;
		String val_string;

		// Reads from the cursor's current position to the end, so rows already passed are not
		// included.
		while (cursor.moveToNext()) {
			try {
				// T needs an accessible no-argument constructor; if creating it fails, that row is
				// logged and skipped.
				t = cls.newInstance();
				list_field = cls.getFields();

				for (int i = 0; i < list_field.length; i++) {
					f = list_field[i]; //Proses reflection
					//Apakah di bolehkan untuk di petakan?
					AnnoColumn sc = f.getAnnotation(AnnoColumn.class);
					if (sc != null) {
						//Ya, dianotasi. Select nama kolom
						String colName = sc.name();
						//Jika tidak valid maka skip:
						int colId = cursor.getColumnIndex(colName);
						// A field whose column is missing from the cursor keeps its default, 0 or
						// null.
						if (colId == -1) continue;
						//Assign nilai
						try {
							Class<?> fType = f.getType();
							if (fType.equals(int.class)) {
								val_int = cursor.getInt(colId);
								f.setInt(t, val_int);
							} else if (fType.equals(String.class)) {
								val_string = cursor.getString(colId);
								f.set(t,  val_string);
							} else if (fType.equals(double.class)) {
								val_double = cursor.getDouble(colId);
								f.set(t,  val_double);
							} else {
								// Other field types are logged and left at their default; the row
								// is still added.
								throw new UnknownFormatConversionException("Unsupported field type");
							}
						} catch (UnknownFormatConversionException e) {
							e.printStackTrace();
						}
					}
				}
				//T instance sudah di assembling, insert as list
				r.add(t);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} 
		}//end while
		return;
	}
	
	/**
	 * Konversi POJO menjadi format ContentValues
	 * @param obj
	 * @return
	 */
	public ContentValues serialize(T obj) {
		@SuppressWarnings("unused")
		ContentValues r = new ContentValues();
		// Passing no column list means every annotated field is included.
		return serialize(obj, null);
	}
	
	/**
	 * Konversi POJO menjadi format ContentValues dengan pendefinisian kolom/atribut pojo
	 * @param obj
	 * @return
	 */
	public ContentValues serialize(T obj, String[] listAtt) {

		ContentValues r = new ContentValues();
		// A null or empty list means no filtering, so all annotated columns are written.
		boolean isListActive = listAtt != null && listAtt.length > 0 ? true : false;

		Class cls = obj.getClass();
		Field f;
		Field[] list_field;
		int val_int;
		double val_double;
		String val_string;
		
		list_field = cls.getFields();

		for (int i = 0; i < list_field.length; i++) {
			try {
				f = list_field[i]; //Proses reflection
				//Apakah di bolehkan untuk di petakan?
				AnnoColumn sc = f.getAnnotation(AnnoColumn.class);
				if (sc != null) {
					//Ya, dianotasi. Select nama kolom
					String colName = sc.name();

					if (!isListActive || (isListActive && containString(listAtt, colName))) {
						boolean isPK = sc.isPK();
						boolean isReal = sc.isReal();
						// Fields with isReal false are skipped here but are still read from a
						// cursor.
						if (isReal) {
							Class<?> fType = f.getType();
							try {
								if (fType.equals(int.class)) {
									val_int = f.getInt(obj);
									
									// An int primary key of 0 is left out so an unset ID is never
									// written; other ints are always put, zeros included.
									if( (isPK && val_int != 0) || !isPK) {
										r.put(colName, val_int);
									}
								} else if (fType.equals(String.class)) {
									val_string = (String) f.get(obj);
									// A null String is still put, as a null value for that column.
									r.put(colName, val_string);
								} else if (fType.equals(double.class)) {
									val_double = f.getDouble(obj);
									r.put(colName, val_double);
								} else {
									throw new UnknownFormatConversionException("Unsupported field type");
								}
							} catch (UnknownFormatConversionException e) {
								e.printStackTrace();
							}
						}
					}
				}
			} catch (NullPointerException e) {
				throw e;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		} //akhir for
		
		return r;
	}

	private boolean containString(String[] list, String find) {
		boolean r = false;

		for (String txt : list) {
			// Matches the annotation name exactly and case sensitively, not the field name.
			if (txt.equals(find)) {
				r = true;
				break;
			}
		}

		return r;
	}
}
