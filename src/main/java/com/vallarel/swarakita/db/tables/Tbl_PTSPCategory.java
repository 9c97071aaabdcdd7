/*
 * Seeds a three-level table of service categories: a static tree of categories, their
 * subcategories and, for some subcategories, a further level of sub-subcategories, each node
 * carrying a label, a sort number and a government level from 0 to 4. getSQL_insertDef walks the
 * tree depth first and turns every node into one insert statement for TABLE. It derives each row's
 * primary key from the node's position in its array and links the row to its parent through the
 * reference-id column. Nothing in this class changes the tree after it is built at class load, so
 * every call yields the same statements in the same order. getCategoryCount exposes only the
 * number of top-level entries.
 */
package com.vallarel.swarakita.db.tables;

import android.content.ContentValues;

import com.vallarel.swarakita.db.SQLWrapper;

import java.util.ArrayList;

/**
 * Table definition whose rows come from the private tree below. The column-name constants are
 * public, so other code can name the same columns. The tree and its node classes are private, so
 * outside code sees the seed data only as the statements returned by getSQL_insertDef.
 */
public class Tbl_PTSPCategory extends SirkletTable
{
	 /**
    * @{ Constant Fields
    */
   public static final String TABLE = "PTSPCategory";
   /**
    * Primary key column. Its values are not stored anywhere in the tree. getSQL_insertDef computes
    * them from array positions: the first category row gets 1000, its first subcategory 1010, and
    * that subcategory's first child 1011.
    */
   public static final String CI_PK_ID = "_id";
   /**
    * Label column. It holds the same text as TABLE, so the table and this column share one name,
    * but the two constants are used in different places: TABLE is passed to wrap_insert, while
    * this one is a key in the ContentValues. Changing one does not change the other.
    */
   public static final String CT_PTSP_CATEGORY	= "PTSPCategory";
   /**
    * Parent link column. Category rows get -1, subcategory rows get their category's id, and
    * sub-subcategory rows get their subcategory's id. Matching this column against _id rebuilds
    * the tree, for example 5011 pointing to 5010, which points to 5000.
    */
   public static final String CI_PTSP_CATEGORY_REF_ID = "CategoryRefId";
   /**
    * Level column, filled from the RESP_PTSP_LVL constants. Every seeded row therefore holds a
    * value from 0 to 4.
    */
   public static final String CI_GOV_LEVEL	= "GovLevel";
   /**
    * Tag column. Only category rows put this key, with values such as "#Pendidikan" or an empty
    * string. Subcategory and sub-subcategory rows never put it, and the clear in the subcategory
    * loop keeps a category's tag from carrying over to them.
    */
   public static final String CT_PTSP_TAG_CATEGORY	= "PTSPTagCategory";
   /**
    * Sort column, copied from each node's own Sort number, not from its position. It can differ
    * from what the position-based _id implies, because both values are set independently in
    * getSQL_insertDef.
    */
   public static final String CI_SORT	= "Sort";
   
	/**
	* @} Constant Fields
	*/
	
	

	private static final int RESP_PTSP_LVL_0 = 0;
	/**
	 * Levels used in the tree. Level 0 is given to every category and to each subcategory that has
	 * its own list of sub-subcategories. Levels 1 to 4 are given to the remaining subcategories
	 * and to every sub-subcategory.
	 */
	private static final int RESP_PTSP_LVL_1 = 1;
	private static final int RESP_PTSP_LVL_2 = 2;
	private static final int RESP_PTSP_LVL_3 = 3;
	/**
	 * Highest level in use. Nothing in the class checks a node's level against the range 0 to 4;
	 * the range holds only because every entry in the tree names one of these five constants.
	 */
	private static final int RESP_PTSP_LVL_4 = 4;


	/**
	 * The seed tree. Its order fixes the generated ids: entry i becomes category (i+1)*1000, so
	 * inserting, removing or reordering an entry shifts the _id of that category, of every later
	 * category and of all their children. The letter prefix in each label and the sort number
	 * passed first are written by hand and are not checked against position. The largest list,
	 * under "B. Kesehatan", has 85 subcategories, and no subcategory has more than four children,
	 * which keeps the id scheme free of overlaps.
	 */
	private static final PTSPCat[] PTSP_CAT = new Tbl_PTSPCategory.PTSPCat[] {
			 new PTSPCat(1, "A. Pendidikan", RESP_PTSP_LVL_0, "#Pendidikan",	new PTSPSubCat[] {
					new PTSPSubCat(1, "Izin Prinsip TK", RESP_PTSP_LVL_3),
					new PTSPSubCat(2, "Izin Operasional TK", RESP_PTSP_LVL_3),
					new PTSPSubCat(3, "Izin Prinsip SD", RESP_PTSP_LVL_3),
					new PTSPSubCat(4, "Izin Operasional SD", RESP_PTSP_LVL_3),
					new PTSPSubCat(5, "Izin Prinsip PLB", RESP_PTSP_LVL_2),
					new PTSPSubCat(6, "Izin Operasional PLB", RESP_PTSP_LVL_2),
					new PTSPSubCat(7, "Izin Prinsip SMP", RESP_PTSP_LVL_2),
					new PTSPSubCat(8, "Izin Operasional SMP", RESP_PTSP_LVL_2),
					new PTSPSubCat(9, "Izin Prinsip SMA", RESP_PTSP_LVL_2),
					new PTSPSubCat(10, "Izin Operasional SMA",RESP_PTSP_LVL_2),
					new PTSPSubCat(11, "Izin Prinsip SMK", RESP_PTSP_LVL_2),
					new PTSPSubCat(12, "Izin Operasional SMK", RESP_PTSP_LVL_2),
					new PTSPSubCat(13, "Izin Perpanjangan TK", RESP_PTSP_LVL_3), 
					new PTSPSubCat(14, "Izin Perpanjangan SD", RESP_PTSP_LVL_3), 
					new PTSPSubCat(15, "Izin Perpanjangan PLB", RESP_PTSP_LVL_2),
					new PTSPSubCat(16, "Izin Perpanjangan SMP", RESP_PTSP_LVL_2),
					new PTSPSubCat(17, "Izin Perpanjangan SMA", RESP_PTSP_LVL_2),					
					new PTSPSubCat(18, "Izin Perpanjangan SMK", RESP_PTSP_LVL_2),
					new PTSPSubCat(19, "Izin Operasional Lembaga Kursus dan Pelatihan (LKP)", RESP_PTSP_LVL_2),
					new PTSPSubCat(20, "Izin Operasional PAUD", RESP_PTSP_LVL_3),
					new PTSPSubCat(21, "Izin Operasional PKBM", RESP_PTSP_LVL_2),
					new PTSPSubCat(22, "Izin Operasional Lembaga Pendidikan Informal", RESP_PTSP_LVL_2)
			}),
			 new PTSPCat(2, "B. Kesehatan", RESP_PTSP_LVL_0, "#Kesehatan", new PTSPSubCat[] {
					new PTSPSubCat(1, "Izin Operasional Perusahaan Pengendalian Hama/Pest Control", RESP_PTSP_LVL_3),
					new PTSPSubCat(2, "Izin Usaha Optik", RESP_PTSP_LVL_3),
					new PTSPSubCat(3, "Izin mendirikan RS Tipe B Non Pendidikan", RESP_PTSP_LVL_1),
					new PTSPSubCat(4, "Izin Operasional Sementara RS Tipe B Non Pendidikan", RESP_PTSP_LVL_1),
					new PTSPSubCat(5, "Izin Operasional Tetap RS Tipe B Non Pendidikan", RESP_PTSP_LVL_1),
					new PTSPSubCat(6, "Izin mendirikan RS Tipe C", RESP_PTSP_LVL_1),
					new PTSPSubCat(7, "Izin Operasional Sementara RS Tipe C", RESP_PTSP_LVL_1),
					new PTSPSubCat(8, "Izin Operasional Tetap RS Tipe C", RESP_PTSP_LVL_1),
					new PTSPSubCat(9, "Izin mendirikan RS Tipe D", RESP_PTSP_LVL_1),
					new PTSPSubCat(10, "Izin Operasional Sementara RS Tipe D", RESP_PTSP_LVL_1),
					new PTSPSubCat(11, "Izin Operasional Tetap RS Tipe D", RESP_PTSP_LVL_1),
					new PTSPSubCat(12, "Izin Klinik Utama", RESP_PTSP_LVL_2),
					new PTSPSubCat(13, "Izin Klinik Pratama", RESP_PTSP_LVL_3),
					new PTSPSubCat(14, "Izin Laboratorium Klinik Madya", RESP_PTSP_LVL_2),
					new PTSPSubCat(15, "Izin Laboratorium Klinik Pratama", RESP_PTSP_LVL_3),
					new PTSPSubCat(16, "Izin Institusi Penguji Kalibrasi Alat Kesehatan", RESP_PTSP_LVL_1),
					new PTSPSubCat(17, "Izin Pengobatan Tradisional", RESP_PTSP_LVL_4),
					new PTSPSubCat(18, "Izin Rontgen", RESP_PTSP_LVL_1),
					new PTSPSubCat(19, "Izin Upaya Pelayanan Hemodialisa", RESP_PTSP_LVL_1),
					new PTSPSubCat(20, "Izin Mendirikan Sarana Upaya Hemodialisa", RESP_PTSP_LVL_1),
					new PTSPSubCat(21, "Izin Pendirian Cabang Pedagang Besar Farmasi", RESP_PTSP_LVL_1),
					new PTSPSubCat(22, "Izin Pendirian Cabang Penyalur Kesehatan", RESP_PTSP_LVL_2),
					new PTSPSubCat(23, "Izin Usaha Kecil Obat Tradisional (UKOT)", RESP_PTSP_LVL_1),
					new PTSPSubCat(24, "Izin Registrasi Tenaga Teknis Kefarmasian", RESP_PTSP_LVL_3),
					new PTSPSubCat(25, "Izin Apotek", RESP_PTSP_LVL_3),
					new PTSPSubCat(26, "Izin Usaha Mikro Obat Tradisional", RESP_PTSP_LVL_2),
					new PTSPSubCat(27, "Izin Toko Obat", RESP_PTSP_LVL_4),
					new PTSPSubCat(28, "Izin Praktek Dokter Umum", RESP_PTSP_LVL_4),
					new PTSPSubCat(29, "Izin Praktek Dokter Gigi", RESP_PTSP_LVL_4),
					new PTSPSubCat(30, "Izin Praktek Dokter Spesialis", RESP_PTSP_LVL_3),
					new PTSPSubCat(31, "Izin Kerja Perawat (SIK)", RESP_PTSP_LVL_4),
					new PTSPSubCat(32, "Izin Praktek Bidan", RESP_PTSP_LVL_4),
					new PTSPSubCat(33, "Izin Kerja Tenaga Teknis Kefarmasian (SIKTTK)", RESP_PTSP_LVL_4),
					new PTSPSubCat(34, "Izin Pengelola Apotek (SIPA)", RESP_PTSP_LVL_3),
					new PTSPSubCat(35, "Izin Kerja Apoteker (SIKA)", RESP_PTSP_LVL_3),
					new PTSPSubCat(36, "Izin Kerja Refraksionis Optician", RESP_PTSP_LVL_4),
					new PTSPSubCat(37, "Izin Kerja Fisioterapis", RESP_PTSP_LVL_4),
					new PTSPSubCat(38, "Izin Kerja Terapi Wicara", RESP_PTSP_LVL_4),
					new PTSPSubCat(39, "Izin Kerja Radiografer", RESP_PTSP_LVL_3),
					new PTSPSubCat(40, "Izin Kerja Penata Anastesi", RESP_PTSP_LVL_3),
					new PTSPSubCat(41, "Izin Kerja Perawat Gigi (SIK)", RESP_PTSP_LVL_4),
					new PTSPSubCat(42, "Izin Praktek Okupasi Terapi", RESP_PTSP_LVL_4),
					new PTSPSubCat(43, "Izin Kerja Analis Laboratorium", RESP_PTSP_LVL_3),
					new PTSPSubCat(44, "Izin Dokter Gigi Spesialis", RESP_PTSP_LVL_3),
					new PTSPSubCat(45, "Izin Sanitarian", RESP_PTSP_LVL_3),
					new PTSPSubCat(46, "Izin Ahli Kesehatan Masyarakat", RESP_PTSP_LVL_3),
					new PTSPSubCat(47, "Izin Tenaga Gizi", RESP_PTSP_LVL_3),
					new PTSPSubCat(48, "Izin Teknisi Gigi", RESP_PTSP_LVL_3), 
					new PTSPSubCat(49, "Izin Teknisi Elektromedis", RESP_PTSP_LVL_3),
					new PTSPSubCat(50, "Izin Ortotik Prostetik", RESP_PTSP_LVL_3),
					new PTSPSubCat(51, "Izin Perekam Medis", RESP_PTSP_LVL_3),
					new PTSPSubCat(52, "Izin Fisika Medik Indonesia", RESP_PTSP_LVL_3),
					new PTSPSubCat(53, "Izin Puskesmas Kecamatan", RESP_PTSP_LVL_2),
					new PTSPSubCat(54, "Izin Puskesmas Kelurahan", RESP_PTSP_LVL_3),
					new PTSPSubCat(55, "Izin Klinik Kecantikan & Estetika (KKE)", RESP_PTSP_LVL_3),
					new PTSPSubCat(56, "Izin Panti Pengobatan Tradisional", RESP_PTSP_LVL_3),
					new PTSPSubCat(57, "Izin Ahli Kecantikan", RESP_PTSP_LVL_4),
					new PTSPSubCat(58, "Izin Akupunturis", RESP_PTSP_LVL_3),
					new PTSPSubCat(59, "Izin Salon Kecantikan", RESP_PTSP_LVL_4),
					new PTSPSubCat(60, "Tanda Daftar Pengobatan Tradisional (STPT)", RESP_PTSP_LVL_4),
					new PTSPSubCat(61, "Izin Industri Kecil Obat Tradisional (IKOT)", RESP_PTSP_LVL_2),
					new PTSPSubCat(62, "Izin Industri Rumah Tangga Pangan (IRTP)", RESP_PTSP_LVL_4),
					new PTSPSubCat(63, "Izin Kerja Asisten Apoteker (SIKAA)", RESP_PTSP_LVL_4),
					new PTSPSubCat(64, "Izin Praktek Dokter Gigi Spesialis", RESP_PTSP_LVL_3),
					new PTSPSubCat(65, "Rekomendasi UKL-UPL Fasilitas Pelayanan Kesehatan", RESP_PTSP_LVL_3),
					new PTSPSubCat(66, "Surat Persetujuan UKL-UPL Fasilitas Pelayanan Kesehatan", RESP_PTSP_LVL_3),
					new PTSPSubCat(67, "Rekomendasi mendirikan RS Tipe A", RESP_PTSP_LVL_1),
					new PTSPSubCat(68, "Rekomendasi Laboratorium Klinik Utama", RESP_PTSP_LVL_1),
					new PTSPSubCat(69, "Rekomendasi Penetapan Kelas Rumah Sakit", RESP_PTSP_LVL_1),
					new PTSPSubCat(70, "Rekomendasi Industri Farmasi", RESP_PTSP_LVL_1),
					new PTSPSubCat(71, "Rekomendasi Industri Obat Tradisional", RESP_PTSP_LVL_1),
					new PTSPSubCat(72, "Rekomendasi Produksi Kosmetik", RESP_PTSP_LVL_1),
					new PTSPSubCat(73, "Rekomendasi Produksi Alat Kesehatan", RESP_PTSP_LVL_1),
					new PTSPSubCat(74, "Rekomendasi Produksi Perbekalan Kesehatan Rumah Tangga (PKRT)", RESP_PTSP_LVL_1),		
					new PTSPSubCat(75, "Rekomendasi Pedagang Besar Farmasi", RESP_PTSP_LVL_1),	
					new PTSPSubCat(76, "Izin Cabang Pedagang Besar Farmasi", RESP_PTSP_LVL_1),	
					new PTSPSubCat(77, "Rekomendasi Penyalur Alat Kesehatan", RESP_PTSP_LVL_1),	
					new PTSPSubCat(78, "Izin Cabang Penyalur Alat Kesehatan", RESP_PTSP_LVL_1),	
					new PTSPSubCat(79, "Rekomendasi Pedagang Besar Bahan Baku Farmasi", RESP_PTSP_LVL_1),	
					new PTSPSubCat(80, "Izin Penelitian Bidang Kesehatan", RESP_PTSP_LVL_1),	
					new PTSPSubCat(81, "Sertifikasi Produksi Pangan Industri Rumah Tangga (SPPIRT)", RESP_PTSP_LVL_2),	
					
					new PTSPSubCat(82, "Sertifikat Laik Sehat Penyehatan Makanan bagi Usaha Jasa Boga", RESP_PTSP_LVL_2),
					new PTSPSubCat(83, "Sertifikat Laik Sehat bagi Usaha Depo Air Minum", RESP_PTSP_LVL_2),
					
					new PTSPSubCat(84, "Sertifikat Laik Sehat bagi Usaha Hotel, Restoran dan Rumah Makan", RESP_PTSP_LVL_1),
					new PTSPSubCat(85, "Izin Ambulans", RESP_PTSP_LVL_1),
			 }),
			 new PTSPCat(3, "C. Pekerjaan Umum", RESP_PTSP_LVL_0, "#PU", new PTSPSubCat[] {
					new PTSPSubCat(1, "Izin Pelaksanaan Storing Jaringan Utilitas", RESP_PTSP_LVL_1),
					new PTSPSubCat(2, "Izin Pelaksanaan Penempatan Bangunan Pelengkap", RESP_PTSP_LVL_1),
					new PTSPSubCat(3, "Izin Pelaksanaan Penempatan Jaringan Utilitas (IPPJU) Storing/Perbaikan", RESP_PTSP_LVL_1),
					new PTSPSubCat(4, "Izin Membangun Prasarana (IMP)", RESP_PTSP_LVL_1),
					new PTSPSubCat(5, "Rekomendasi Membangun Prasarana (RMP) Inrit", RESP_PTSP_LVL_1),
					new PTSPSubCat(6, "Rekomendasi Peil Lantai Bangunan (PLB)", RESP_PTSP_LVL_1),
					new PTSPSubCat(7, "Izin Usaha Pelayanan Angkutan di Bidang Kebersihan", RESP_PTSP_LVL_2),
					new PTSPSubCat(8, "Izin Usaha Pemusnahan/Pemanfaatan Sampah dan Air Kotor", RESP_PTSP_LVL_2),
					new PTSPSubCat(9, "Izin Usaha Pengelolaan Sampah", RESP_PTSP_LVL_2),
					new PTSPSubCat(10, "Izin Pemakaian Lokasi Taman dan Jalur Hijau untuk Shooting Film", RESP_PTSP_LVL_3),
					new PTSPSubCat(11, "Izin Pemakaian Lokasi Taman dan Jalur Hijau untuk Bazar, Perlombaan, Sarasehan, Pameran, Acara Ritual dan Kegiatan lainnya", RESP_PTSP_LVL_3),
					new PTSPSubCat(12, "Izin Pemakaian Lokasi Taman dan Jalur Hijau untuk Perkemahan", RESP_PTSP_LVL_3),
					new PTSPSubCat(13, "Izin Pemakaian Lokasi Taman dan Jalur Hijau untuk bedeng proyek (Direksi Keet) dan sejenisnya", RESP_PTSP_LVL_3),
					new PTSPSubCat(14, "Izin Pemakaian Lokasi Taman dan Jalur Hijau untuk material pekerjaan proyek", RESP_PTSP_LVL_3),
					new PTSPSubCat(15, "Izin Pemakaian Lokasi Taman dan Jalur Hijau untuk titik lubang tiang umbul-umbul", RESP_PTSP_LVL_3),
					new PTSPSubCat(16, "Izin Penebangan Pohon Pelindung (Milik Pemda dengan Izin dan Milik Sendiri dengan izin)", RESP_PTSP_LVL_4),
					new PTSPSubCat(17, "Izin Penggunaan Bangunan di lokasi Taman dan Jalur Hijau", RESP_PTSP_LVL_3),		
					new PTSPSubCat(18, "Izin Pemakaian lokasi kebun bibit Dinas Pertamanan dan Pemakaman", RESP_PTSP_LVL_2),	
					new PTSPSubCat(19, "Izin Pemakaian Lokasi Taman Pemakaman untuk shooting film", RESP_PTSP_LVL_3),		
					new PTSPSubCat(20, "Izin mengangkut Jenazah ke Luar Negeri", RESP_PTSP_LVL_4),	
					new PTSPSubCat(21, "Izin Mengangkut Jenazah ke Luar Wilayah Provinsi DKI Jakarta", RESP_PTSP_LVL_4),	
					new PTSPSubCat(22, "Izin Tahan Jenazah", RESP_PTSP_LVL_4),
					new PTSPSubCat(23, "Izin Pengabuan Jenazah/Kerangka", RESP_PTSP_LVL_4),	
					new PTSPSubCat(24, "Izin Usaha Jasa Pelayanan Pemakaman", RESP_PTSP_LVL_3),
					new PTSPSubCat(25, "Izin Usaha Angkutan Jenazah", RESP_PTSP_LVL_3),
					new PTSPSubCat(26, "Izin Usaha/Yayasan Rumah Abu", RESP_PTSP_LVL_3),
					new PTSPSubCat(27, "Izin Usaha/Yayasan Rumah Duka", RESP_PTSP_LVL_3),	
					new PTSPSubCat(28, "Izin Usaha Krematorium (pengabuan)", RESP_PTSP_LVL_3),	
					new PTSPSubCat(29, "Izin Penggunaan Tanah Makam", RESP_PTSP_LVL_4),
					new PTSPSubCat(30, "Perpanjangan Izin Penggunaan Tanah Makam", RESP_PTSP_LVL_4),
					new PTSPSubCat(31, "Izin Penggunaan Tanah Makam Tumpangan", RESP_PTSP_LVL_4),									
					new PTSPSubCat(32, "Perpanjangan Izin Penggunaan Tanah Makam Tumpangan", RESP_PTSP_LVL_4),	
					new PTSPSubCat(33, "Izin Pemasangan Plaket", RESP_PTSP_LVL_4),	
					new PTSPSubCat(34, "Izin Penggalian dan Pemindahan Jenazah/Kerangka Jenazah", RESP_PTSP_LVL_4),	

			}), new PTSPCat(
				4,
				"D. Perumahan",
				RESP_PTSP_LVL_0,
				"#Perumahan",
				new PTSPSubCat[] {
						new PTSPSubCat(1, "Surat Izin Rumah Kost",
								RESP_PTSP_LVL_4),
						new PTSPSubCat(2, "Surat Izin Perumahan",
								RESP_PTSP_LVL_1),
						new PTSPSubCat(3, "Perpanjangan Surat Izin Perumahan",
								RESP_PTSP_LVL_1),
						new PTSPSubCat(4,
								"Peralihan (Mutasi) Surat Izin Perumahan",
								RESP_PTSP_LVL_1),
						new PTSPSubCat(5,
								"Pembebasan (Penghapusan) Surat Izin Perumahan",
								RESP_PTSP_LVL_1),
						new PTSPSubCat(6,
								"Penerbitan Buku Tanda Pemilikan Perumahan",
								RESP_PTSP_LVL_2),
						new PTSPSubCat(7,
								"Pengesahan Akta Pembentukan PPPSRS",
								RESP_PTSP_LVL_2)
				}),
				new PTSPCat(
					5,
					"E. Penataan Ruang",
					RESP_PTSP_LVL_0,
					"#TataRuang",
					new PTSPSubCat[] {
							new PTSPSubCat(
									1,
									"Pengukuran Situasi Tanah",
									RESP_PTSP_LVL_0,
									new PTSPSubSubCat[] {
											new PTSPSubSubCat(
													1,
													"Cakupan Kewenangan Pendatanganan Kepala BPTSP",
													RESP_PTSP_LVL_1),
											new PTSPSubSubCat(
													2,
													"Cakupan Kewenangan Pendatanganan Kepala KPTSP",
													RESP_PTSP_LVL_2),
											new PTSPSubSubCat(
													3,
													"Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kecamatan",
													RESP_PTSP_LVL_3),
											new PTSPSubSubCat(
													4,
													"Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kelurahan",
													RESP_PTSP_LVL_4)
									}),
							new PTSPSubCat(2, "Ketetapan Rencana Kota",
									RESP_PTSP_LVL_0,
									new PTSPSubSubCat[] { new PTSPSubSubCat(1,
											"Cakupan Kewenangan Pendatanganan Kepala BPTSP",
											RESP_PTSP_LVL_1),
											new PTSPSubSubCat(2,
													"Cakupan Kewenangan Pendatanganan Kepala KPTSP",
													RESP_PTSP_LVL_2),
											new PTSPSubSubCat(3,
													"Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kecamatan",
													RESP_PTSP_LVL_3),
											new PTSPSubSubCat(4,
													"Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kelurahan",
													RESP_PTSP_LVL_4) }),
							new PTSPSubCat(3, "Rencana Tata Letak Bangunan",
									RESP_PTSP_LVL_0,
									new PTSPSubSubCat[] { new PTSPSubSubCat(1,
											"Cakupan Kewenangan Pendatanganan Kepala BPTSP",
											RESP_PTSP_LVL_1), 
											new PTSPSubSubCat(2,
												"Cakupan Kewenangan Pendatanganan Kepala KPTSP",
												RESP_PTSP_LVL_2),
												
										new PTSPSubSubCat(3,
												"Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kecamatan",
												RESP_PTSP_LVL_3),
										new PTSPSubSubCat(4,
												"Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kelurahan",
												RESP_PTSP_LVL_4) }),
							new PTSPSubCat(4, "Cetak Ulang Peta/Gambar",
									RESP_PTSP_LVL_0,
									new PTSPSubSubCat[] { new PTSPSubSubCat(1,
											"Cakupan Kewenangan Pendatanganan Kepala BPTSP",
											RESP_PTSP_LVL_1),
											new PTSPSubSubCat(2,
													"Cakupan Kewenangan Pendatanganan Kepala KPTSP",
													RESP_PTSP_LVL_2),
											new PTSPSubSubCat(3,
													"Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kecamatan",
													RESP_PTSP_LVL_3),
											new PTSPSubSubCat(4,
													"Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kelurahan",
													RESP_PTSP_LVL_4) }),
							new PTSPSubCat(
									5,
									"Survey dan Perencanaan Trace Jalan, Jembatan, Saluran atau Utilitas",
									RESP_PTSP_LVL_1),
							new PTSPSubCat(
									6,
									"Persetujuan Prinsip/Dispensasi atas penyesuaian dan atas ketinggian bangunan",
									RESP_PTSP_LVL_1),
							new PTSPSubCat(7, "Izin penunjukan penggunaan tanah",
									RESP_PTSP_LVL_1),
							new PTSPSubCat(8,
									"Persetujuan Prinsip Pembebasan Lokasi/Tanah",
									RESP_PTSP_LVL_1),
							new PTSPSubCat(
									9,
									"Izin Penyelenggaraan Reklame",
									RESP_PTSP_LVL_0,
									new PTSPSubSubCat[] {
											new PTSPSubSubCat(
													1,
													"Cakupan Kewenangan Pendatanganan Kepala KPTSP",
													RESP_PTSP_LVL_2),
											new PTSPSubSubCat(
													2,
													"Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kecamatan",
													RESP_PTSP_LVL_3) }),
							new PTSPSubCat(
									10,
									"Persetujuan Prinsip Penyelenggaraan Reklame (untuk kawasan kendali ketat)",
									RESP_PTSP_LVL_1),
							new PTSPSubCat(11,
									"Izin Pelaksanaan Reklamasi Pantai Utara Jakarta",
									RESP_PTSP_LVL_1),
							new PTSPSubCat(
									12,
									"Izin Usaha Jasa Konstruksi (IUJK)",
									RESP_PTSP_LVL_0,
									new PTSPSubSubCat[] { new PTSPSubSubCat(1,
											"Cakupan Kewenangan Pendatanganan Kepala BPTSP",
											RESP_PTSP_LVL_1),
											new PTSPSubSubCat(1,
													"Cakupan Kewenangan Pendatanganan Kepala KPTSP",
													RESP_PTSP_LVL_2) }),
							new PTSPSubCat(
									13,
									"Persetujuan Prinsip Menara Telekominikasi (microcell dan macrocell)",
									RESP_PTSP_LVL_1),
							new PTSPSubCat(14,
									"Persetujuan Prinsip Jembatan Penyebrangan Orang (JPO)",
									RESP_PTSP_LVL_1),
							new PTSPSubCat(
									15,
									"Rekomendasi Saluran Kabel Tegangan Tinggi (SKTT)",
									RESP_PTSP_LVL_1),
							new PTSPSubCat(16, "Keterangan Domisili",
									RESP_PTSP_LVL_4) 
							}),

					new PTSPCat(
							6,
							"F. Perhubungan",
							RESP_PTSP_LVL_0,
							"#Perhubungan",
							new PTSPSubCat[] {
									new PTSPSubCat(
											1,
											"Rekomendasi pemindahan lokasi perlengkapan jalan",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(2,
											"Izin kegiatan penunjang dalam Terminal",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(3,
											"Izin Penyelenggaraan Angkutan",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(4,
											"Izin Usaha Penderekan oleh Badan Hukum/badan usaha",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(5,
											"Izin membuat tanggul/portal/jalur pemisah",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(6,
											"Izin Penyelenggaraan Pendidikan dan Pelatihan Mengemudi",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(7,
											"Izin pengelolaan terminal untuk kepentingan sendiri (TUKS) pelabuhan pengumpan",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(8,
											"Izin kegiatan pengerukan dan reklamasi di dalam DLKr dan DLKp pelabuhan pengumpan",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(9,
											"Izin pemanfaatan perairan di luar pelabuhan",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(
											10,
											"Izin Pemanfaatan wilayah perairan untuk kegiatan industri dan pemotongan kapal, pariwisata, kepelabuhanan, floating repair, floating terminal, floating storage",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(11,
											"Izin Usaha Angkutan Perairan",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(
											12,
											"Izin Usaha Jasa (Usaha Bongkar Muat Barang, Usaha Jasa Pengurusan Transportasi, Usaha Penyewaan Peralatan Angkutan Laut dan Peralatan Jasa Terkait dengan Angkutan Laut, Usaha Tally Mandiri, Usaha Depo Peti Kemas, Usaha Pembangunan dan perbaikan kapal untuk angkutan laut sampai dengan 7 GT untuk Angkutan Laut dan 35 GT untuk Angkutan Sungai (Danau)",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(13,
											"Izin Usaha Jasa Pengangkutan Transportasi (SIUJPT)",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(14,
											"Izin Agen Penjualan Tiket Pesawat Udara",
											RESP_PTSP_LVL_3)
									
							}),
					new PTSPCat(
							7,
							"G. Lingkungan Hidup",
							RESP_PTSP_LVL_0,
							"#Lingkungan",
							new PTSPSubCat[] {
									new PTSPSubCat(1, "Izin Lingkungan Skala Amdal",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(2, "Izin Lingkungan UKL UPL",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(3, "Persetujuan KA ANDAL",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(4,
											"Keputusan kelayakan ANDAL RKL-RPL",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(5,
											"Izin Penyimpanan Sementara Limbah B3",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(6,
											"Izin Pengumpul Skala Provinsi (Kec. Pelumas/Oli Bekas)",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(7,
											"Perpanjangan Izin Penyimpanan Sementara Limbah B3",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(
											8,
											"Perpanjangan Izin Pengumpul Skala Provinsi (Kec. Pelumas/Oli Bekas)",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(
											9,
											"Rekomendasi Pengumpul Limbah B3 Skala Nasional (Kec. Pelumas/Oli Bekas)",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(
											10,
											"Izin Pembuangan Air Limbah (IPAL)",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(
											11,
											"Perpanjangan Izin Pembuangan Air Limbah (IPAL)",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(12,
											"Izin pemboran air tanah (SIB)",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(
											13,
											"Perpanjangan izin pemboran air tanah (SIB)",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(
											14,
											"Izin Pemanfaatan Air Bawah Tanah Sumur Bor (SIPA Bor Baru)",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(
											15,
											"Perpanjangan Izin Pemanfaatan Air Bawah Tanah Sumur Bor (SIPA Bor perpanjangan)",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(
											16,
											"Izin Pemanfaatan Air Bawah Tanah Sumur Pantek (SIPA Pantek Baru)",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(
											17,
											"Perpanjangan Izin Pemanfaatan Air Bawah Tanah Sumur Pantek (SIPA Pantek perpanjangan)",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(18, "Izin Kartu Juru Bor Baru",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(19,
											"Perpanjangan Izin Kartu Juru Bor",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(20,
											"Izin Kartu Pengenal Instalasi Bor",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(
											21,
											"Perpanjangan Izin Kartu Pengenal Instalasi Bor",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(
											22,
											"Izin Perusahaan Pengeboran Air Bawah Tanah",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(
											23,
											"Perpanjangan Izin Perusahaan Pengeboran Air Bawah Tanah",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(24, "Izin Dewatering",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(25,
											"Perpanjangan Izin Dewatering",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(26,
											"Rekomendasi Persetujuan UKL/UPL",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(
											27,
											"Izin Pembuangan Emisi Sumber Tidak Bergerak",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(
											28,
											"Perpanjangan Izin Pembuangan Emisi Sumber Tidak Bergerak",
											RESP_PTSP_LVL_1) }),

					new PTSPCat(
							8,
							"H. Pertanahan yang menjadi kewenangan daerah",
							RESP_PTSP_LVL_0,
							"#Pertanahan",
							new PTSPSubCat[] {
									new PTSPSubCat(
											1,
											"Izin Mendirikan Bangunan (IMB)",
											RESP_PTSP_LVL_0,
											new PTSPSubSubCat[] {
													new PTSPSubSubCat(
															1,
															"Cakupan Kewenangan Pendatanganan Kepala BPTSP",
															RESP_PTSP_LVL_1),
													new PTSPSubSubCat(
															2,
															"Cakupan Kewenangan Pendatanganan Kepala KPTSP",
															RESP_PTSP_LVL_2),
													new PTSPSubSubCat(
															3,
															"Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kecamatan",
															RESP_PTSP_LVL_3),
													new PTSPSubSubCat(
															4,
															"Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kelurahan",
															RESP_PTSP_LVL_4) }),
									new PTSPSubCat(
											2,
											"Izin Pendahuluan Pondasi",
											RESP_PTSP_LVL_0,
											new PTSPSubSubCat[] {
													new PTSPSubSubCat(
															1,
															"Cakupan Kewenangan Pendatanganan Kepala BPTSP",
															RESP_PTSP_LVL_1),
													new PTSPSubSubCat(
															2,
															"Cakupan Kewenangan Pendatanganan Kepala KPTSP",
															RESP_PTSP_LVL_2) }),
									new PTSPSubCat(
											3,
											"Izin Pendahuluan Struktur Menyeluruh",
											RESP_PTSP_LVL_0,
											new PTSPSubSubCat[] {
													new PTSPSubSubCat(
															1,
															"Cakupan Kewenangan Pendatanganan Kepala BPTSP",
															RESP_PTSP_LVL_1),
													new PTSPSubSubCat(
															2,
															"Cakupan Kewenangan Pendatanganan Kepala KPTSP",
															RESP_PTSP_LVL_2) }),
									new PTSPSubCat(
											4,
											"Izin Pendahuluan Menyeluruh",
											RESP_PTSP_LVL_0,
											new PTSPSubSubCat[] {
													new PTSPSubSubCat(
															1,
															"Cakupan Kewenangan Pendatanganan Kepala BPTSP",
															RESP_PTSP_LVL_1),
													new PTSPSubSubCat(
															2,
															"Cakupan Kewenangan Pendatanganan Kepala KPTSP",
															RESP_PTSP_LVL_2) }),
									new PTSPSubCat(
											5,
											"Balik Nama IMB",
											RESP_PTSP_LVL_0,
											new PTSPSubSubCat[] {
												new PTSPSubSubCat(
															1, "Cakupan Kewenangan Pendatanganan Kepala BPTSP",
															RESP_PTSP_LVL_1),
												new PTSPSubSubCat(
															2, "Cakupan Kewenangan Pendatanganan Kepala KPTSP",
															RESP_PTSP_LVL_2),
												
												new PTSPSubSubCat(
														3, "Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kecamatan",
														RESP_PTSP_LVL_3),
												
												new PTSPSubSubCat(
														4, "Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kelurahan",
														RESP_PTSP_LVL_4)}),
									new PTSPSubCat(6, "Pemecahan IMB",
											RESP_PTSP_LVL_0,
											new PTSPSubSubCat[] {
											new PTSPSubSubCat(
														1, "Cakupan Kewenangan Pendatanganan Kepala BPTSP",
														RESP_PTSP_LVL_1),
											new PTSPSubSubCat(
														2, "Cakupan Kewenangan Pendatanganan Kepala KPTSP",
														RESP_PTSP_LVL_2),
											new PTSPSubSubCat(
													3, "Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kecamatan",
													RESP_PTSP_LVL_3),										
											new PTSPSubSubCat(
													4, "Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kelurahan",
													RESP_PTSP_LVL_4)}),

									new PTSPSubCat(
											7,
											"Salinan IMB",
											RESP_PTSP_LVL_0,
											new PTSPSubSubCat[] {
											new PTSPSubSubCat(
														1, "Cakupan Kewenangan Pendatanganan Kepala BPTSP",
														RESP_PTSP_LVL_1),
											new PTSPSubSubCat(
														2, "Cakupan Kewenangan Pendatanganan Kepala KPTSP",
														RESP_PTSP_LVL_2),
											new PTSPSubSubCat(
													3, "Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kecamatan",
													RESP_PTSP_LVL_3),									
											new PTSPSubSubCat(
													4, "Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kelurahan",
													RESP_PTSP_LVL_4) }),
									new PTSPSubCat(
											8,
											"Legalisir IMB",
											RESP_PTSP_LVL_0,
											new PTSPSubSubCat[] {
											new PTSPSubSubCat(
														1, "Cakupan Kewenangan Pendatanganan Kepala BPTSP",
														RESP_PTSP_LVL_1),
											new PTSPSubSubCat(
														2, "Cakupan Kewenangan Pendatanganan Kepala KPTSP",
														RESP_PTSP_LVL_2),
											new PTSPSubSubCat(
													3, "Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kecamatan",
													RESP_PTSP_LVL_3),										
											new PTSPSubSubCat(
													4, "Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kelurahan",
													RESP_PTSP_LVL_4) }),
									new PTSPSubCat(
											9,
											"Pembatalan IMB atas permintaan pemohon",
											RESP_PTSP_LVL_0,
											new PTSPSubSubCat[] {
											new PTSPSubSubCat(
														1, "Cakupan Kewenangan Pendatanganan Kepala BPTSP",
														RESP_PTSP_LVL_1),
											new PTSPSubSubCat(
														2, "Cakupan Kewenangan Pendatanganan Kepala KPTSP",
														RESP_PTSP_LVL_2),
											new PTSPSubSubCat(
													3, "Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kecamatan",
													RESP_PTSP_LVL_3),										
											new PTSPSubSubCat(
													4, "Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kelurahan",
													RESP_PTSP_LVL_4) }),
									new PTSPSubCat(
											10,
											"Pencabutan IMB atas permintaan pemohon",
											RESP_PTSP_LVL_0,
											new PTSPSubSubCat[] {
											new PTSPSubSubCat(
														1, "Cakupan Kewenangan Pendatanganan Kepala BPTSP",
														RESP_PTSP_LVL_1),
											new PTSPSubSubCat(
														2, "Cakupan Kewenangan Pendatanganan Kepala KPTSP",
														RESP_PTSP_LVL_2),
											new PTSPSubSubCat(
													3, "Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kecamatan",
													RESP_PTSP_LVL_3),										
											new PTSPSubSubCat(
													4, "Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kelurahan",
													RESP_PTSP_LVL_4) }),
									new PTSPSubCat(
											11,
											"Sertifikat Layak Fungsi (SLF)",
											RESP_PTSP_LVL_0,
											new PTSPSubSubCat[] {
										new PTSPSubSubCat(1, "Cakupan Kewenangan Pendatanganan Kepala BPTSP",
												RESP_PTSP_LVL_1),
										new PTSPSubSubCat(2, "Cakupan Kewenangan Pendatanganan Kepala KPTSP",
												RESP_PTSP_LVL_2),
										new PTSPSubSubCat(3, "Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kecamatan",
												RESP_PTSP_LVL_3),										
										new PTSPSubSubCat(4, "Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kelurahan",
												RESP_PTSP_LVL_4) }),

									new PTSPSubCat(12, "Salinan SLF",
											RESP_PTSP_LVL_0,
											new PTSPSubSubCat[] {
											new PTSPSubSubCat(
												1, "Cakupan Kewenangan Pendatanganan Kepala BPTSP",
												RESP_PTSP_LVL_1),
											new PTSPSubSubCat(
												2, "Cakupan Kewenangan Pendatanganan Kepala KPTSP",
												RESP_PTSP_LVL_2),
											new PTSPSubSubCat(
											3, "Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kecamatan",
											RESP_PTSP_LVL_3),										
											new PTSPSubSubCat(
											4, "Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kelurahan",
											RESP_PTSP_LVL_4)}),

									new PTSPSubCat(
											13,
											"Legalisir SLF",
											RESP_PTSP_LVL_0,
											new PTSPSubSubCat[] {
											new PTSPSubSubCat(
													1,
													"Cakupan Kewenangan Pendatanganan Kepala BPTSP",
													RESP_PTSP_LVL_1),
											new PTSPSubSubCat(
													2,
													"Cakupan Kewenangan Pendatanganan Kepala KPTSP",
													RESP_PTSP_LVL_2),
											
										new PTSPSubSubCat(
												3,
												"Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kecamatan",
												RESP_PTSP_LVL_3),										
										new PTSPSubSubCat(
												4,
												"Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kelurahan",
												RESP_PTSP_LVL_4) }),

									new PTSPSubCat(14,
											"Izin Pelaku Teknis Bangunan (IPTB)",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(15, "Perpanjangan IPTB",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(16, "Legalisasi IPTB",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(17, "Salinan IPTB",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(
											18,
											"Persetujuan Rencana Teknis Bongkar (PRTB)",
											RESP_PTSP_LVL_1) }),

					new PTSPCat(9,
							"I. Pemberdayaan perempuan dan perlindungan anak",
							RESP_PTSP_LVL_0, ""),

					new PTSPCat(10, "J. Sosial", RESP_PTSP_LVL_0, "#Sosial",
							new PTSPSubCat[] {
									new PTSPSubCat(1,
											"Tanda Daftar Perkumpulan/Organisasi Sosial",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(2, "Tanda Daftar Yayasan",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(3, "Izin Kegiatan Yayasan",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(4, "Izin Pendirian Panti Sosial",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(5,
											"Izin Pendirian Panti Non Sosial",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(6, "Izin Pendirian Pusaka",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(7,
											"Izin Pendirian Panti Pijat Tuna Netra",
											RESP_PTSP_LVL_4),
									new PTSPSubCat(8,
											"Izin Pendirian Taman Anak Sejahtera",
											RESP_PTSP_LVL_4),
									new PTSPSubCat(9,
											"Izin Teknis Lembaga Kesejahteraan Sosial Asing",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(
											10,
											"Izin Melaksanakan Kegiatan Pengumpulan Uang dan Barang",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(
											11,
											"Rekomendasi Perizinan Tenaga Kerja Asing di Bidang Kesejahteraan Sosial",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(12,
											"Rekomendasi Undian Gratis Berhadiah",
											RESP_PTSP_LVL_4) }),
					new PTSPCat(
							11,
							"K. Ketenagakerjaan dan Ketransmigrasian",
							RESP_PTSP_LVL_0,
							"#TenagaKerja",
							new PTSPSubCat[] {
									new PTSPSubCat(
											1,
											"Perizinan penggunaan pesawat instalasi, mesin, peralatan, bahan, barang dan produksi teknis lainnya",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(
											2,
											"Perizinan dan pendaftaran Lembaga Pelatihan Kerja",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(
											3,
											"Izin kelayakan tempat penampungan calon tenaga kerja Indonesia",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(
											4,
											"Izin operasional perusahaan penyedia jasa pekerja/buruh",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(
											5,
											"Perpanjangan izin memperkerjakan Tenaga Kerja Asing (IMTA) dan pengesahan perpanjangan rencana penggunaan tenaga kerja asing (RPTKA)",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(
											6,
											"Izin operasional lembaga pelayanan penempatan tenaga kerja penyandang cacat",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(
											7,
											"Izin pembentukan kantor cabang pelaksana penempatan Tenaga Kerja Indonesia Swasta",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(
											8,
											"Izin operasional lembaga penyedia dan penyalur Pramuwisma",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(
											9,
											"Izin Usaha Lembaga Penempatan Tenaga Kerja Swasta (LPPTKS) Antar Kerja Lokasl (AKL)",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(
											10,
											"Rekomendasi untuk penerbitan surat izin usaha Lembaga Penempatan Tenaga Kerja Swasta (LPPTKS) Antar Kerja Antar Daerah (AKAD) ",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(11, "Izin pemakaian pesawat uap",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(12,
											"Izin pemakaian pesawat lift",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(13,
											"Izin pemakaian pesawat angkut dan angkat",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(14,
											"Izin pemakaian pesawat tenaga produksi",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(
											15,
											"Izin pemakaian instalasi listrik, instalasi penyalur petir dan instalasi alarm kebakaran",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(16, "Izin pemakaian mesin",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(17, "Izin pemakaian bejana tekan",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(18,
											"Izin pemakaian bahan berbahaya dan beracun",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(
											19,
											"Penerbitan pengesahan panitia pembina keselamatan dan kesehatan kerja (P2K3), serta sertifikasi Petugas Keselamatan dan Kesehatan Kerja Kimia (K3 Kimia) ",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(
											20,
											"Rekomendasi untuk penerbitan Surat Izin Pelaksana Penempatan TKI Swasta (SIPPTKIS)",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(
											21,
											"Surat persetujuan pendirian bursa kerja khusus",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(
											22,
											"Pembuatan kartu pencari kerja/kartu kuning (AK 1)",
											RESP_PTSP_LVL_4),
									new PTSPSubCat(23,
											"Rekomendasi pembuatan paspor TKI ",
											RESP_PTSP_LVL_4),
									new PTSPSubCat(24, "Izin rekrutmen dan seleksi calon TKI ",
											RESP_PTSP_LVL_4),
									new PTSPSubCat(
											25,
											"Pengesahan peraturan perusahaan serta pembuatan dan pendaftaran perjanjian kerja bersama",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(
											26,
											"Pendaftaran perjanjian penyedia jasa pekerja/buruh",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(27,
											"Pendaftaran perjanjian pemborongan pekerjaan",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(28,
											"Wajib lapor ketenagakerjaan perusahaan",
											RESP_PTSP_LVL_4)
									
							}),
					new PTSPCat(12,
							"L. Koperasi, Serta Usaha Mikro, Kecil dan Menengah",
							RESP_PTSP_LVL_0,
							"#UKM",
							new PTSPSubCat[] {
									new PTSPSubCat(1,
											"Pengesahan Badan Hukum Koperasi",
											RESP_PTSP_LVL_4)
									}),
					new PTSPCat(13, "M. Penanaman Modal", RESP_PTSP_LVL_0, "#Permodalan", new PTSPSubCat[] {
							new PTSPSubCat(1, "Izin Prinsip Penanaman Modal Dalam Negeri (PMDN)",
									RESP_PTSP_LVL_1),
							new PTSPSubCat(2,
									"Izin Prinsip Perubahan Penanaman Modal Dalam Negeri (PMDN)",
									RESP_PTSP_LVL_1),
							new PTSPSubCat(3,
									"Izin Prinsip Perluasan Penanaman Modal Dalam Negeri (PMDN)",
									RESP_PTSP_LVL_1),
							new PTSPSubCat(
									4,
									"Izin Prinsip Penggabungan (Merger) Penanaman Modal Dalam Negeri (PMDN)",
									RESP_PTSP_LVL_1),
							new PTSPSubCat(5, "Izin Usaha Penanaman Modal Dalam Negeri (PMDN)",
									RESP_PTSP_LVL_1),
							new PTSPSubCat(6, "Izin Usaha Perubahan Penanaman Modal Dalam Negeri (PMDN)",
									RESP_PTSP_LVL_1),
							new PTSPSubCat(7, "Izin Usaha Perluasan Penanaman Modal Dalam Negeri (PMDN)",
									RESP_PTSP_LVL_1),
							new PTSPSubCat(
										8,
										"Izin Usaha Penggabungan (Merger) Penanaman Modal Dalam Negeri (PMDN)",
										RESP_PTSP_LVL_1),
							new PTSPSubCat(9,
										"Izin Pembukaan Kantor Cabang Penanaman Modal Dalam Negeri (PMDN)/Penanaman Modal Asing (PMA)",
										RESP_PTSP_LVL_1)

					}), new PTSPCat(14, "N. Kebudayaan dan Pariwisata",
							RESP_PTSP_LVL_0, "#Pariwisata", new PTSPSubCat[] {
									new PTSPSubCat(1,
											"Tanda Daftar Pengelolaan Pemandian Air Panas Alami / Buatan",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(
											2,
											"Tanda Daftar Pengelolaan Peninggalan Sejarah dan Purbakala, berupa candi, keratin, prasasti, petilasan dan bangunan kuno",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(3,
											"Tanda Daftar Pengelolaan Museum",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(4,
											"Tanda Daftar Pengelolaan Pemukiman dan/atau Lingkungan Adat ",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(5,
											"Tanda Daftar Pengelolaan Objek Ziarah",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(6,
											"Tanda Daftar Kawasan Pariwisata ",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(7,
											"Tanda Daftar Angkutan Kereta Api Wisata",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(8,
											"Tanda Daftar Angkutan Sungai dan Danau Wisata ",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(9,
											"Tanda Daftar Angkutan Laut Domestik Wisata",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(
											10,
											"Tanda Daftar Angkutan Laut Internasional Wisata",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(
											11,
											"Tanda Daftar Usaha Biro Perjalanan Wisata (BPW)",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(
											12,
											"Tanda Daftar Usaha Cabang Biro Perjalanan Wisata (CBPW)",
											RESP_PTSP_LVL_4),
									new PTSPSubCat(
											13,
											"Tanda Daftar Usaha Agen Perjalanan Wisata (APW)",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(14,
											"Tanda Daftar Usaha Sales Counter/Gerai Jual",
											RESP_PTSP_LVL_4),
									new PTSPSubCat(15,
											"Tanda Daftar Restoran/Cafe",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(16,
											"Tanda Daftar Rumah Makan",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(17,
											"Tanda Daftar Bar (Rumah Minum)",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(18,
											"Tanda Daftar Pusat Penjualan Makanan (Food Court)",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(19,
											"Tanda Daftar Kedai Kopi (Coffee House)",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(20,
											"Tanda Daftar Jasa Boga (Catering)",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(21,
											"Tanda Daftar Kantin / Cafetaria",
											RESP_PTSP_LVL_4),
									new PTSPSubCat(22, "Tanda Daftar Bakery",
											RESP_PTSP_LVL_4),
									new PTSPSubCat(23,
											"Tanda Daftar Coffee Shop",
											RESP_PTSP_LVL_4),
									new PTSPSubCat(
											24,
											"Tanda Daftar Restoran Bergerak (Mobile Restaurant)",
											RESP_PTSP_LVL_4),
									new PTSPSubCat(25,
											"Tanda Daftar Restoran Terapung",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(26,
											"Tanda Daftar Hotel Bintang",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(27,
											"Tanda Daftar Hotel Melati 1",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(28,
											"Tanda Daftar Hotel Melati 2",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(29,
											"Tanda Daftar Hotel Melati 3",
											RESP_PTSP_LVL_4),
									new PTSPSubCat(30,
											"Tanda Daftar Pondok Wisata (Cottage)",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(31,
											"Tanda Daftar Resort wisata",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(32, "Tanda Daftar Motel",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(33,
											"Tanda Daftar Hunian Wisata (service apartment)",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(34,
											"Tanda Daftar Hotel Terapung",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(35,
											"Tanda Daftar Bumi Perkemahan",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(36,
											"Tanda Daftar Persinggahan Karavan",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(37,
											"Tanda Daftar Penginapan Remaja (Graha Wisata)",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(38, "Tanda Daftar Wisma",
											RESP_PTSP_LVL_4),
									new PTSPSubCat(39,
											"Tanda Daftar Gelanggang Olahraga Lapangan Golf",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(40,
											"Tanda Daftar Gelanggang Olahraga Bola Sodok (Billiard)",
											RESP_PTSP_LVL_4),
									new PTSPSubCat(41,
											"Tanda Daftar Gelanggang Olahraga Lapangan Tenis",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(
											42,
											"Tanda Daftar Gelanggang Olahraga Bola Gelinding (Bowling)",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(43,
											"Tanda Daftar Gelanggang Olahraga Renang",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(44,
											"Tanda Daftar Pusat Olahraga (Sport Center)",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(45,
											"Tanda Daftar Pusat Kesegaran Jasmani",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(46,
											"Tanda Daftar Arena Latihan Golf",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(
											47,
											"Tanda Daftar Gelanggang Olahraga Seluncur",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(48,
											"Tanda Daftar Kolam Pemancingan",
											RESP_PTSP_LVL_4),
									new PTSPSubCat(49,
											"Tanda Daftar Pangkas Rambut atau Barbershop",
											RESP_PTSP_LVL_4),
									new PTSPSubCat(50, "Tanda Daftar Bioskop",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(51, "Tanda Daftar Sanggar Seni",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(52, "Tanda Daftar Galeri Seni",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(
											53,
											"Tanda Daftar Gedung Pertunjukan Seni",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(54,
											"Tanda Daftar Permainan Ketangkasan (permainan manual/mekanik/elektronik) untuk orang dewasa",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(
											55,
											"Tanda Daftar Sarana Rekreasi Keluarga (Permainan manual/mekanik/elektronik) untuk anak-anak dan/atau keluarga",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(
											56,
											"Tanda Daftar Hiburan Kelab Malam",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(57, "Tanda Daftar Diskotik",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(58, "Tanda Daftar Musik Hidup",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(59, "Tanda Daftar Pub",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(60, "Tanda Daftar Griya Pijat",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(61, "Tanda Daftar Panti Mandi Uap",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(62, "Tanda Daftar Taman Margasatwa",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(63,
											"Tanda Daftar Taman Rekreasi",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(64, "Tanda Daftar Taman Bertema",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(65, "Tanda Daftar Karaoke",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(66,
											"Tanda Daftar Jasa Impresariat/Promotor",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(67,
											"Tanda Daftar Pertunjukan Temporer",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(
											68,
											"Tanda Daftar Jasa Penyelenggaraan Pertemuan, perjalanan, insentif, konferensi dan Pameran",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(69,
											"Tanda Daftar Jasa Fasilitas Theater",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(70,
											"Tanda Daftar Jasa Fasilitas Konvensi dan Pameran",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(71,
											"Tanda Daftar Jasa Ruang Pertemuan Eksekutif",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(72,
											"Tanda Daftar Jasa Informasi Pariwisata",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(73,
											"Tanda Daftar Jasa Manajemen Hotel",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(74,
											"Tanda Daftar Wisata Selam",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(75,
											"Tanda Daftar Wisata Perahu Layar",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(76,
											"Tanda Daftar Wisata Memancing",
											RESP_PTSP_LVL_4),
									new PTSPSubCat(77,
											"Tanda Daftar Wisata Selancar",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(78,
											"Tanda Daftar Dermaga Bahari",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(
											79,
											"Tanda Daftar Wisata Sungai, Danau atau Waduk untuk jenis Wisata Dayung",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(
											80,
											"Surat Rekomendasi Izin Temporer (konse, Festival, Bazar, Film)",
											RESP_PTSP_LVL_4)
									
							}),
							new PTSPCat(15, "O. Kepemudaan dan Keolahragaan", RESP_PTSP_LVL_0, "#Olahraga", new PTSPSubCat[] {
									new PTSPSubCat(1, "Rekomendasi Penyelenggaraan Kegiatan Keolahragaan dan Kepemudaan",
											RESP_PTSP_LVL_4),
									new PTSPSubCat(2, "Rekomendasi Operasional Prasarana dan Sarana Olahraga",
											RESP_PTSP_LVL_4)
							}),
							
							new PTSPCat(16, "P. Kesatuan Bangsa dan Politik Dalam Negeri", RESP_PTSP_LVL_0, "#RisetPenelitian", new PTSPSubCat[] {
									new PTSPSubCat(1, "Rekomendasi Riset/Penelitian",
											RESP_PTSP_LVL_4),
									new PTSPSubCat(2, "Perpanjangan Rekomendasi Riset/Penelitian",
											RESP_PTSP_LVL_4),
									new PTSPSubCat(3, "Rekomendasi Pemantauan Orang Asing, Organisasi Masyarakat Asing dan Tenaga Kerja Asing",
											RESP_PTSP_LVL_4),
									new PTSPSubCat(4, "Izin Penelitian",
											RESP_PTSP_LVL_4)						
							}),
							
							new PTSPCat(17, "Q. Perpustakaan", RESP_PTSP_LVL_0, ""),
							
							new PTSPCat(18, "R. Komunikasi dan Informatika", RESP_PTSP_LVL_0, "#Telekomunikasi", new PTSPSubCat[] {
									new PTSPSubCat(1, "Rekomendasi Jasa Titipan",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(2, "Rekomendasi Radio Siaran",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(3, "Rekomendasi Televisi Siaran",
											RESP_PTSP_LVL_1),
											
									new PTSPSubCat(4, "Izin Jasa Titipan (Kantor Cabang)",
											RESP_PTSP_LVL_2),											
									new PTSPSubCat(5, "Izin penempatan Perangkat Telekomunikasi",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(6, "Izin Jasa Titipan (Kantor Agen)",
												RESP_PTSP_LVL_4),
									new PTSPSubCat(7, "Izin Warung Internet",
											RESP_PTSP_LVL_4),
									new PTSPSubCat(8, "Izin Warung Telekomunikasi",
												RESP_PTSP_LVL_4),
									new PTSPSubCat(9, "Surat Keterangan Instalasi Penyalur Petir pada Menara Telekomunikasi",
													RESP_PTSP_LVL_2),
									new PTSPSubCat(10, "Surat Keterangan Instalasi Genset pada Menara Telekomunikasi",
												RESP_PTSP_LVL_2),
									new PTSPSubCat(11, "Izin Penggelaran Kabel Telekomunikasi",
												RESP_PTSP_LVL_1),
									new PTSPSubCat(12, "Pendidikan pengusahaan ahli perposan dan/atau jasa titipan",
												RESP_PTSP_LVL_2),
									new PTSPSubCat(13, "Izin usaha perdagangan alat/perangkat telekomunikasi",
												RESP_PTSP_LVL_2)		
							}),
							
							new PTSPCat(19, "S. Pertanian dan Ketahanan Pangan", RESP_PTSP_LVL_0, ""),
					new PTSPCat(20, "T. Kehutanan", RESP_PTSP_LVL_0, "#Kehutanan", new PTSPSubCat[] {
									new PTSPSubCat(1, "Izin Usaha Industri Primer Hasil Hutan Kayu (IUIPHHK)",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(2, "Izin Usaha Industri Primer Hasil Hutan Bukan Kayu (IUIPHHBK)",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(3, "Industri Pengolahan Kayu Lanjutan (IPKL)",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(4, "Tempat Penampungan Terdaftar (TPT)",
											RESP_PTSP_LVL_1),
											
									new PTSPSubCat(5, "Penetapan Nomor Seri Faktur Kayu Olahan (FA-KO)",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(6, "Penerapan Petugas Penerbit Faktur Kayu Olahan",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(7, "Industri Pengolahan Kayu Terpadu (IPKT)",
												RESP_PTSP_LVL_2),
									new PTSPSubCat(8, "Tempat Penimbunan Kayu Antara (TPK Antara)",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(9, "Surat Keterangan Asal-Usul Kayu (SKAU)",
													RESP_PTSP_LVL_3),
									new PTSPSubCat(10, "Rekomendasi Pengajuan Pengakuan Sebagai ETPIK (Eksportir Terhadap Produk Industri Kehutanan)",
												RESP_PTSP_LVL_1),
									new PTSPSubCat(11, "Izin Usaha Pengumpul/Pengedar Sarang Burung Walet",
												RESP_PTSP_LVL_2),
									new PTSPSubCat(12, "Izin Pengedar/Penampung TSL yang Tidak Dilindungi dan Non Appendix CITES",
												RESP_PTSP_LVL_2),
									new PTSPSubCat(13, "Rekomendasi Permohonan Izin dan Perpanjangan Izin Lembaga Konservasi",
												RESP_PTSP_LVL_2),
									new PTSPSubCat(14, "Rekomendasi Permohonan Izin Penggunaan Kawasan Hutan",
												RESP_PTSP_LVL_1),
									new PTSPSubCat(15, "Rekomendasi Calon Lahan Kompensasi Penggunaan Kawasan Hutan",
												RESP_PTSP_LVL_1)
							}),
					new PTSPCat(21, "U. Energi dan Sumber Daya Mineral", RESP_PTSP_LVL_0, "#ESDM", new PTSPSubCat[] {
									new PTSPSubCat(1, "Izin Pengusahaan SPBU/SPBG/SPB Industri/SPB Liquid-Propane-Gas/ SPB Nelayan/ SPB Bunker",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(2, "Izin Pembukaan Kantor Perwakilan Asing (KPA) bidang Migas",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(3, "Izin Usaha Jasa Penunjang Migas (IUJPM)",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(4, "Izin Pembangkit Genset (Izin Usaha Kepentingan Umum/Izin Usaha Kepentingan Sendiri (IUKU/IUKS))",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(5, "Tanda Daftar Genset ",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(6, "Izin Usaha Jasa Penunjang Listrik (IUJPL)",
												RESP_PTSP_LVL_1)
					}),
					new PTSPCat(22, "V. Kelautan dan Perikanan", RESP_PTSP_LVL_0, "#Kelautan", new PTSPSubCat[] {
									new PTSPSubCat(1, "Surat Izin Penangkapan Ikan (SIPI)",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(2, "Surat Izin Kapal Pengangkut Ikan (SIKPI)",
											RESP_PTSP_LVL_4),
									new PTSPSubCat(3, "Kartu Tanda Pengenal Nelayan Andon (KTPNA)",
											RESP_PTSP_LVL_4),
									new PTSPSubCat(4, "Tanda Daftar Usaha Perikanan (TDUP)",
											RESP_PTSP_LVL_3),
											
									new PTSPSubCat(5, "Rekomendasi Impor Hasil Perikanan",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(6, "Rekomendasi Sertifikat Kelayakan Pengolahan (SKP)",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(7, "Surat Izin Usaha Perikanan (SIUP) Budidaya",
											RESP_PTSP_LVL_3),
											
									new PTSPSubCat(8, "Rekomendasi Impor Ikan Hias dan Tanaman Air",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(9, "Rekomendasi Impor Benih Ikan",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(10, "Rekomendasi Impor Pakan Ikan",
											RESP_PTSP_LVL_2),
											
									new PTSPSubCat(11, "Rekomendasi Impor Induk Ikan",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(12, "Rekomendasi Impor Ikan Hidup",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(13, "Tanda Pencatatan Kapal Perikanan (TPKP) di bawahn 10 GT",
											RESP_PTSP_LVL_3)
					}),
					new PTSPCat(23, "W. Peternakan", RESP_PTSP_LVL_0, "#Peternakan", new PTSPSubCat[] {
									new PTSPSubCat(1, "Izin Praktek Dokter Hewan",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(2, "Tanda Izin Usaha Klinik Hewan",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(3, "Izin Distributor Obat Hewan",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(4, "Rekomendasi Izin Usaha sebagai Importir, Produsen dan Eksportir Obat Hewan",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(5, "Izin Tempat Sementara Penampungan Hewan",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(6, "Rekomendasi Instalasi Karantina Hewan Sementara (IKHS)",
											RESP_PTSP_LVL_3),
											
									new PTSPSubCat(7, "Izin Pemasukan Temak",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(8, "Rekomendasi Pemasukan/Pengeluaran Hewan Kesayangan dan Eksotik dari dan ke luar negeri",
											RESP_PTSP_LVL_1),
											
									new PTSPSubCat(9, "Rekomendasi Pemasukan/Pengeluaran Unggas dari dan ke luar negeri",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(10, "Surat Keterangan Pemasukan/Pengeluaran hewan kesayangan, unggas dan eksotik",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(11, "Surat Keterangan Kesehatan Hewan",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(12, "Izin Depo/Petshop Obat Hewan",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(13, "Izin Toko Obat Hewan",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(14, "Izin Pemasukan/ Pengeluaran Daging",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(15, "Izin Distributor Daging",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(16, "Izin Toko Daging/ Swalayan",
											RESP_PTSP_LVL_3),

									new PTSPSubCat(17, "Izin Usaha Pengolahan Daging",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(18, "Kartu Tanda Berjualan Daging",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(19, "Izin Usaha Pemotongan Ternak",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(20, "Izin Pengangkutan Daging",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(21, "Izin Usaha Persusuan",
											RESP_PTSP_LVL_3),
									new PTSPSubCat(22, "Rekomendasi Import Produk Hewan",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(23, "Rekomendasi Teknis Kesmavet",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(24, "Rekomendasi Instalasi Karantina Produk Hewan Sementara",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(25, "Sertifikat Nomor Kontrol Veteriner",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(26, "Surat Keterangan Kesehatan Produk Hewan",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(27, "Rekomendasi Import Bahan Baku Pakan Ternak",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(28, "Rekomendasi Import Pakan Hewan Kesayangan",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(29, "Rekomendasi Usaha Pengolahan Tulang dan Bulu Ayam",
											RESP_PTSP_LVL_1),
									new PTSPSubCat(30, "Rekomendasi Instalasi Karantina Pakan Hewan Sementara",
									RESP_PTSP_LVL_1)
					}),
					new PTSPCat(24, "X. Perdagangan", RESP_PTSP_LVL_0, "#Perdagangan", new PTSPSubCat[] {
									new PTSPSubCat(1, "Surat Izin Usaha Perdagangan (SIUP)",
										RESP_PTSP_LVL_0,
										new PTSPSubSubCat[] {
												new PTSPSubSubCat(
														1,
														"Cakupan Kewenangan Pendatanganan Kepala KPTSP",
														RESP_PTSP_LVL_2),
												new PTSPSubSubCat(
														2,
														"Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kecamatan",
														RESP_PTSP_LVL_3),												
												new PTSPSubSubCat(
														3,
														"Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kelurahan",
														RESP_PTSP_LVL_4) }),
									new PTSPSubCat(2,
											"Surat Izin Usaha Perdagangan Minuman Beralkohol (SIUP-MB)",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(3, "Tanda Daftar Perusahaan (TDP)",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(4, "Tanda Daftar Gudang (TDG)",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(5, "Angka Pengenal Importir (API)",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(6, "Surat Keterangan Asal (SKA)",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(7, "Surat Tanda Pendaftaran Waralaba (STPW)",
											RESP_PTSP_LVL_2),
									new PTSPSubCat(
											8,
											"Izin Penyelenggaraan Usaha Perpasaran Swasta",
											RESP_PTSP_LVL_0,
											new PTSPSubSubCat[] { new PTSPSubSubCat(
													1,
													"Cakupan Kewenangan Pendatanganan Kepala BPTSP",
													RESP_PTSP_LVL_1),
													new PTSPSubSubCat(
															2,
															"Cakupan Kewenangan Pendatanganan Kepala KPTSP",
															RESP_PTSP_LVL_2),
													
												new PTSPSubSubCat(
														3,
														"Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kecamatan",
														RESP_PTSP_LVL_3)}),
									new PTSPSubCat(9,
											"Perpanjangan Izin Penyelenggaraan Usaha Perpasaran Swasta",
											RESP_PTSP_LVL_0,
											new PTSPSubSubCat[] {										
												new PTSPSubSubCat(
														1, "Cakupan Kewenangan Pendatanganan Kepala BPTSP",
														RESP_PTSP_LVL_1),
												new PTSPSubSubCat(
														2, "Cakupan Kewenangan Pendatanganan Kepala KPTSP",
														RESP_PTSP_LVL_2),
												new PTSPSubSubCat(
														3, "Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kecamatan",
														RESP_PTSP_LVL_3)}) }),
					new PTSPCat(25, "Y. Perindustrian", RESP_PTSP_LVL_0, "#Perindustrian", new PTSPSubCat[] {
									new PTSPSubCat(1, "Izin Usaha Industri (IUI)",
										RESP_PTSP_LVL_0,
											new PTSPSubSubCat[] {
												new PTSPSubSubCat(
														1,
														"Cakupan Kewenangan Pendatanganan Kepala KPTSP",
														RESP_PTSP_LVL_2),
												new PTSPSubSubCat(
														2,
														"Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kecamatan",
														RESP_PTSP_LVL_3) }),
									new PTSPSubCat(2, "Tanda Daftar Industri (TDI)",
											RESP_PTSP_LVL_0,
											new PTSPSubSubCat[] { 
											new PTSPSubSubCat(
													1,
													"Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kelurahan",
													RESP_PTSP_LVL_4) }),
											
									new PTSPSubCat(3, "Izin Perluasan",
											RESP_PTSP_LVL_2),
											
					}),
					new PTSPCat(26, "Z. Pembangunan", RESP_PTSP_LVL_0, "#Pembangunan", new PTSPSubCat[] {
									new PTSPSubCat(1, "Izin Tempat Usaha berdasarkan Undang-Undang Gangguan",
										RESP_PTSP_LVL_0, 
										new PTSPSubSubCat[] { 
										new PTSPSubSubCat(
												1, "Cakupan Kewenangan Pendatanganan Kepala KPTSP",
												RESP_PTSP_LVL_2),
										new PTSPSubSubCat(
												2, "Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kecamatan",
												RESP_PTSP_LVL_3),
										new PTSPSubSubCat(
												3, "Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kelurahan",
												RESP_PTSP_LVL_4)}),
									new PTSPSubCat(2, "Daftar Ulang Izin Tempat Usaha berdasarkan Undang-Undang Gangguan",
										RESP_PTSP_LVL_0,
										new PTSPSubSubCat[] { 
										new PTSPSubSubCat(
												1, "Cakupan Kewenangan Pendatanganan Kepala KPTSP",
												RESP_PTSP_LVL_2),
										new PTSPSubSubCat(
												2, "Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kecamatan",
												RESP_PTSP_LVL_3),
										new PTSPSubSubCat(
												3, "Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kelurahan",
												RESP_PTSP_LVL_4)
										}),
									new PTSPSubCat(3, "izin perluasan tempat usaha berdasarkan udang-undang gangguan",
										RESP_PTSP_LVL_0,
										new PTSPSubSubCat[] { 
										new PTSPSubSubCat(
												1, "Cakupan Kewenangan Pendatanganan Kepala KPTSP",
												RESP_PTSP_LVL_2),
										new PTSPSubSubCat(
												2, "Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kecamatan",
												RESP_PTSP_LVL_3),
										new PTSPSubSubCat(
												3, "Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kelurahan",
												RESP_PTSP_LVL_4)
										}),
									new PTSPSubCat(4, "Penggantian Surat Izin Tempat Usaha berdasarkan Undang-Undang Gangguan Karena Hilang/Rusak",
										RESP_PTSP_LVL_0,
										new PTSPSubSubCat[] { 
										new PTSPSubSubCat(
												1, "Cakupan Kewenangan Pendatanganan Kepala KPTSP",
												RESP_PTSP_LVL_2),
										new PTSPSubSubCat(
												2, "Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kecamatan",
												RESP_PTSP_LVL_3),
										new PTSPSubSubCat(
												3, "Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kelurahan",
												RESP_PTSP_LVL_4) }),
									new PTSPSubCat(5, "Balik Nama/Ganti Merk Surat Izin Tempat Usaha berdasarkan Undang-Undang Gangguan ",
										RESP_PTSP_LVL_0,
										new PTSPSubSubCat[] { 
										new PTSPSubSubCat(
												1, "Cakupan Kewenangan Pendatanganan Kepala KPTSP",
												RESP_PTSP_LVL_2),
										new PTSPSubSubCat(
												2, "Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kecamatan",
												RESP_PTSP_LVL_3),
										new PTSPSubSubCat(
												3, "Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kelurahan",
												RESP_PTSP_LVL_4)})
					}),
					new PTSPCat(27, "AA. Layanan PM1", RESP_PTSP_LVL_0, "#LayananPM1", new PTSPSubCat[] {
									new PTSPSubCat(1, "Layanan PM1",
											RESP_PTSP_LVL_0,
											new PTSPSubSubCat[] { new PTSPSubSubCat(
													1,
													"Cakupan Kewenangan Pendatanganan Kepala BPTSP",
													RESP_PTSP_LVL_1),
													new PTSPSubSubCat(
															2,
															"Cakupan Kewenangan Pendatanganan Kepala KPTSP",
															RESP_PTSP_LVL_2),
												new PTSPSubSubCat(
														3,
														"Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kecamatan",
														RESP_PTSP_LVL_3),
												
												new PTSPSubSubCat(
														4,
														"Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kelurahan",
														RESP_PTSP_LVL_4) })
					}),
					new PTSPCat(28, "AB. Layanan Kependudukan", RESP_PTSP_LVL_0, "#LayananKependudukan", new PTSPSubCat[] {
									new PTSPSubCat(1, "Layanan Kependudukan",
											RESP_PTSP_LVL_0,
											new PTSPSubSubCat[] { new PTSPSubSubCat(
													1,
													"Cakupan Kewenangan Pendatanganan Kepala BPTSP",
													RESP_PTSP_LVL_1),
													new PTSPSubSubCat(
															2,
															"Cakupan Kewenangan Pendatanganan Kepala KPTSP",
															RESP_PTSP_LVL_2),
												new PTSPSubSubCat(
														3,
														"Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kecamatan",
														RESP_PTSP_LVL_3),
												
												new PTSPSubSubCat(
														4,
														"Cakupan Kewenangan Pendatanganan Kepala Satlak PTSP Kelurahan",
														RESP_PTSP_LVL_4) })
					})

	};

	/**
	 * Top-level node. Its constructor ends in a varargs parameter. The three entries that pass
	 * only four arguments, each with an empty tag, therefore get a zero-length array, not null,
	 * and getSQL_insertDef can loop over it without a check. Such a category yields a single row
	 * and no children.
	 */
	private static class PTSPCat {

		/**
		 * Label text written to the label column. The letter prefix, such as "A." or "AB.", is
		 * part of the text itself, not a separate field.
		 */
		String PTSPCategory;
		/**
		 * Tag text. Only this level of the tree has one, and it may be an empty string, as for the
		 * three categories without subcategories.
		 */
		String PTSPCategoryTag;
		/**
		 * Level for the category row. Every entry in the tree passes level 0 here.
		 */
		int GovLevel;
		/**
		 * Hand-written sort number. In the tree it runs from 1 to 28 in array order.
		 * getSQL_insertDef stores it only in the sort column; the category id comes from the loop
		 * index instead.
		 */
		int Sort;
		/**
		 * Child list. In every construction shown here it is non-null: either an explicit array or
		 * the empty array Java supplies when the varargs slot is left out.
		 */
		PTSPSubCat[] SubCategoryList;

		/**
		 * Parameters come in the order sort, label, level, tag, children, which differs from the
		 * field declaration order. Each value is assigned to its field by name, so the declaration
		 * order has no effect.
		 */
		PTSPCat(int sort, String ptspCategory, int govLevel,
				String ptspCategoryTag, PTSPSubCat... subCatList) {
			this.Sort = sort;
			this.PTSPCategory = ptspCategory;
			this.GovLevel = govLevel;
			this.PTSPCategoryTag = ptspCategoryTag;
			// Keeps the array passed in as it is. For the explicit array literals used throughout
			// the tree, the node holds the same instance the literal created.
			this.SubCategoryList = subCatList;
		}
	}

	/**
	 * Middle-level node with two constructors. The three-argument one makes a leaf with no
	 * children. The four-argument one takes an explicit array of sub-subcategories, and every such
	 * node in the tree is given level 0.
	 */
	private static class PTSPSubCat {

		/**
		 * Label text. It shares its field name with the category node because getSQL_insertDef
		 * writes both to the same label column.
		 */
		String PTSPCategory;
		/**
		 * Sort number within its category. Each list in the tree starts again at 1, so the value
		 * alone does not identify a row across categories.
		 */
		int Sort;
		/**
		 * Level for this row. It is 1 to 4 for leaves and 0 where the node has its own child list.
		 */
		int GovLevel;
		/**
		 * Child list. The leaf constructor sets it to an empty array, so it is never null for
		 * nodes built that way, and the innermost loop reads its length directly.
		 */
		PTSPSubSubCat[] SubSubCategoryList;

		/**
		 * Leaf constructor. It supplies an empty child array so that getSQL_insertDef's innermost
		 * loop runs zero times for this node instead of reading the length of null.
		 */
		PTSPSubCat(int sort, String ptspCategory, int govLevel) {
			this.Sort = sort;
			this.PTSPCategory = ptspCategory;
			this.GovLevel = govLevel;
			// A fresh zero-length array for each leaf. Nothing writes into it, so its only role is
			// to make the length check yield 0.
			this.SubSubCategoryList = new PTSPSubSubCat[0];
		}

		/**
		 * Constructor for a subcategory with its own children. The array is kept by reference. A
		 * null argument would be stored as it is and would throw a NullPointerException when
		 * getSQL_insertDef reads its length, so callers must pass an array, possibly empty.
		 */
		PTSPSubCat(int sort, String ptspCategory, int govLevel,
				PTSPSubSubCat[] subSubCatList) {
			// Fields are assigned in a different order than in the leaf constructor. Each
			// assignment is independent, so the order changes nothing.
			this.Sort = sort;
			this.GovLevel = govLevel;
			this.PTSPCategory = ptspCategory;
			this.SubSubCategoryList = subSubCatList;
		}

	}

	/**
	 * Third-level leaf node. Throughout the tree, each label names one of four offices and the
	 * level matches it: entries naming BPTSP get level 1, KPTSP level 2, the Kecamatan entry level
	 * 3 and the Kelurahan entry level 4. A list may hold only some of the four.
	 */
	private static class PTSPSubSubCat {
		/**
		 * Label text written to the label column, like the fields of the same name in the other
		 * two node classes.
		 */
		String PTSPCategory;
		/**
		 * Sort number within the parent's list, restarting at 1. Lists may leave out some of the
		 * four offices, so sort 1 does not always mean level 1. Under "Izin Penyelenggaraan
		 * Reklame", sort 1 has level 2.
		 */
		int Sort;
		/**
		 * Level for this row. In the tree it always comes from one of RESP_PTSP_LVL_1 to
		 * RESP_PTSP_LVL_4, never level 0.
		 */
		int GovLevel;

		/**
		 * The second parameter is named ptposCat but holds the label, and it is stored in
		 * PTSPCategory like the other nodes' labels.
		 */
		PTSPSubSubCat(int sort, String ptposCat, int govLevel) {
			this.Sort = sort;
			this.PTSPCategory = ptposCat;
			this.GovLevel = govLevel;
		}
	}
	
	

	/**
	 * Overrides the base table's hook and returns one insert statement per tree node, with each
	 * parent before its children. For "E. Penataan Ruang" at index 4, the output is: category 5000
	 * with parent -1; its first subcategory 5010 with parent 5000; that subcategory's four
	 * children 5011 to 5014 with parent 5010; then subcategory 5020, and so on. The statement
	 * count equals categories plus subcategories plus sub-subcategories.
	 */
	@Override
	public String[] getSQL_insertDef() {
		// Collects the statements in the order the nodes are visited, which is the order of the
		// returned array.
		final ArrayList<String> sqlList = new ArrayList<String>();
		// A single ContentValues is reused for every row. Rows put different sets of keys, so each
		// row starts with clear to keep keys from the previous row out of it.
		final ContentValues values = new ContentValues();
		// The current category and subcategory ids live outside the loops. Inner rows need them
		// both as their parent id and as the base for their own id.
		int catId, subCatId;
		// Ids: category = n*1000, sub category = category + m*10, sub-sub category = sub category + k
		for (int i = 0; i < PTSP_CAT.length; i++) {
			// A category row puts all six keys, so this clear only makes each row start from an
			// empty set. The clear before subcategory rows is the one that keeps a key from
			// leaking into the next row.
			values.clear();
			// Position-based id: index 0 gives 1000, index 4 gives 5000 and index 27 gives 28000.
			// The node's Sort value plays no part, so reordering the array changes ids even when
			// the sort numbers stay the same.
			catId = (i + 1) * 1000;
			// The int is boxed and stored under the key column. Every id is a multiple of 1000 at
			// this level, which leaves room below the next category for its children.
			values.put(CI_PK_ID, catId);
			values.put(CT_PTSP_CATEGORY, PTSP_CAT[i].PTSPCategory);
			values.put(CI_GOV_LEVEL, PTSP_CAT[i].GovLevel);
			// -1 marks a top-level row. No seeded row has that id, since every generated id is at
			// least 1000.
			values.put(CI_PTSP_CATEGORY_REF_ID, -1);
			// Copies the hand-written sort number. It runs alongside the position-based id without
			// being derived from it.
			values.put(CI_SORT, PTSP_CAT[i].Sort);
			// The only place the tag column is set. Subcategory and sub-subcategory rows never put
			// this key.
			values.put(CT_PTSP_TAG_CATEGORY, PTSP_CAT[i].PTSPCategoryTag);

			// One statement for the category itself, added before any of its children. This keeps
			// the output in parent-first order.
			sqlList.add(SQLWrapper.wrap_insert(TABLE, values));
			
			// Visits the subcategories in array order. For the three categories built without a
			// list the length is 0, so only the category row is produced.
			for (int j = 0; j < PTSP_CAT[i].SubCategoryList.length; j++) {
				// This clear matters: subcategory rows do not put the tag key. Without it, the
				// category's tag would stay in the values and be written into every subcategory
				// row.
				values.clear();
				// Subcategories are spaced 10 apart above the category id. For "B. Kesehatan"
				// (2000), j = 84 gives 2850 for its last subcategory. At j = 99 the id would reach
				// 3000 and clash with the next category, so a category must stay under 100
				// subcategories.
				subCatId = catId + (j + 1) * 10;
				values.put(CI_PK_ID, subCatId);
				values.put(CT_PTSP_CATEGORY,
						PTSP_CAT[i].SubCategoryList[j].PTSPCategory);
				values.put(CI_GOV_LEVEL,
						PTSP_CAT[i].SubCategoryList[j].GovLevel);
				// Links the row to its category through the category's generated id. The link does
				// not use the category's Sort value.
				values.put(CI_PTSP_CATEGORY_REF_ID, catId);
				// Sort number of the subcategory. It restarts at 1 in each category, so it only
				// orders rows among siblings sharing this parent id.
				values.put(CI_SORT, PTSP_CAT[i].SubCategoryList[j].Sort);
				

				// The subcategory's statement is added before its own children, so every row that
				// points to 5010, for example, comes after the row with id 5010.
				sqlList.add(SQLWrapper.wrap_insert(TABLE, values));


				// Visits the sub-subcategories. Leaf subcategories hold an empty array, so this
				// loop runs zero times for them.
				for (int k = 0; k < PTSP_CAT[i].SubCategoryList[j].SubSubCategoryList.length; k++) {
					// Each sub-subcategory row puts the same five keys the previous row did. The
					// clear keeps this loop in step with the others and leaves no tag key behind.
					values.clear();
					// The id is the subcategory id plus k + 1: 5010 gives 5011 to 5014.
					// Subcategories are spaced 10 apart, so at most nine children fit; a tenth
					// would take 5020, the next subcategory's id. The id depends on k, not on
					// Sort, so two children with the same Sort number, as under the IUJK
					// subcategory, still get 5121 and 5122.
					values.put(CI_PK_ID, subCatId + k + 1);
					values.put(CT_PTSP_CATEGORY,
							PTSP_CAT[i].SubCategoryList[j].SubSubCategoryList[k].PTSPCategory);
					values.put(CI_GOV_LEVEL,
							PTSP_CAT[i].SubCategoryList[j].SubSubCategoryList[k].GovLevel);
					// Points the child to its subcategory's id, which is still held in subCatId
					// from the enclosing loop.
					values.put(CI_PTSP_CATEGORY_REF_ID, subCatId);
					// Sort number copied from the child node. It restarts at 1 in each list and is
					// independent of the level, as described for the sub-subcategory node.
					values.put(CI_SORT, PTSP_CAT[i].SubCategoryList[j].SubSubCategoryList[k].Sort);
		
					// Added right after its siblings and before the next subcategory's statement.
					// The whole output is a depth-first listing of the tree.
					sqlList.add(SQLWrapper.wrap_insert(TABLE, values));
				}
				
			}
		}

		// Converts the list into an array of the same length and order. The result holds exactly
		// one statement per node.
		return sqlList.toArray(new String[sqlList.size()]);
	}
	
	/**
	 * Returns the number of top-level entries, one per category row. Subcategory and
	 * sub-subcategory rows are not counted, so this is not the number of statements
	 * getSQL_insertDef returns. Together with the id rule, it gives the category id range: 1000 up
	 * to count times 1000, in steps of 1000.
	 */
	public static int getCategoryCount() {
		return PTSP_CAT.length;
	}

}
