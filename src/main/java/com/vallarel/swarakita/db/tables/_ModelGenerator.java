/*
 * Writes one Java source file per class in list into a GenResult folder on external storage. Each
 * table's column-name constants become annotated public fields of a model class. generate reflects
 * over each class's declared fields and keeps only the column-shaped names. The prefix is mapped
 * to a field type and stripped to form the field name.
 */
package com.vallarel.swarakita.db.tables;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;

public class _ModelGenerator {
	private static final String TAG = "ModelGen";
	private static final String PACKAGE = "com.vallarel.swarakita.db.model";
	private static final String ANNO_COLUMN = "com.vallarel.swarakita.db.mapper.AnnoColumn";
	/**
	 * Computed once, when the class loads, from the external storage root at that moment.
	 */
	public static final String PATH_DESTINATION = Environment.getExternalStorageDirectory() + File.separator + "GenResult" + File.separator;

	/**
	 * Each entry's simple name must begin with four characters such as Tbl_, because generate cuts
	 * them off to name the model.
	 */
	public static final Class[] list = new Class[] {
		Tbl_Alert.class,
		Tbl_Application.class,
		Tbl_Category.class,
		Tbl_Circle.class,
		Tbl_CitizenLetter.class ,
		Tbl_CitizenLetterComment.class ,
		Tbl_ClosingStatement.class ,
		Tbl_ClosingStatementLike.class ,
		Tbl_PinCommentLike.class ,
		Tbl_GovInstituteFollow.class ,
		Tbl_GovInstitute.class ,
		Tbl_InstituteTopic.class ,
		Tbl_PinComment.class ,
		Tbl_Pin.class ,
		Tbl_Region.class ,
		Tbl_SuccessStory.class ,
		Tbl_TopicComment.class ,
		Tbl_TopicCommentLike.class ,
		Tbl_UserProfile.class,
	};	
	
	public static void generate(){
		try {
			File dirGenR = new File(PATH_DESTINATION);
			dirGenR.mkdirs();
			for(Class Tbl : list){
				String ClassName = Tbl.getName();
				String TblSimpleName = Tbl.getSimpleName();
				// For Tbl_TopicComment this yields TopicComment, which is written to
				// TopicComment.java.
				String ProposedModelName = TblSimpleName.substring(4);
				
				File res = new File ( PATH_DESTINATION + ProposedModelName + ".java");
				if(!res.exists())
					res.createNewFile();
				// Opening the stream truncates any earlier file, so a rerun overwrites previous
				// output.
				FileOutputStream fos = new FileOutputStream(res);
				PrintWriter pw = new PrintWriter(fos);

				//generate codes
				pw.println("package " + PACKAGE + ";");
				pw.println("import " + ANNO_COLUMN + ";");
				pw.println("import " + ClassName + ";");
				pw.println();
				pw.println("public class " + ProposedModelName + "{");
				
				Field [] mFields = Tbl.getDeclaredFields();
				for(Field f : mFields){
					String fieldName = f.getName();
					// Only names with C first and an underscore third count as columns, so TABLE
					// is skipped.
					if(fieldName.charAt(0) == 'C' && fieldName.charAt(2) == '_'){
						boolean isPK = fieldName.contains("_PK_");
						boolean isFK = fieldName.contains("_FK_");
						//anno
						pw.print("\t@AnnoColumn(name=");
						pw.print( TblSimpleName + "." + fieldName);
						if(isPK)
							pw.print(",isPK=true"); 
						pw.print(")" + "\n");
						
						//declare
						pw.print("\tpublic");
						// CI_ maps to int, CT_ to String and CR_ to double.
						if(fieldName.startsWith("CI_"))
							pw.print(" int");
						else if(fieldName.startsWith("CT_"))
							pw.print(" String");
						else if(fieldName.startsWith("CR_"))
							pw.print(" double");
						//name
						if(isFK || isPK)
							pw.print(" " + fieldName.substring(6));
						else
							pw.print(" " + fieldName.substring(3));
						pw.print(";");
						pw.print("\n\n");
					}
				}
				pw.println("}");
				// Closing flushes the PrintWriter's buffer into the file.
				pw.close();
			}		
			
			
		} catch (Exception e) {
			// Any exception stops the classes not yet processed and is only printed.
			e.printStackTrace();
		}
	}

}
