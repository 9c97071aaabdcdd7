package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

/**
 * Ids and counts are primitive ints, so any that are never assigned read as 0 rather than null.
 */
@Root(name="CitizenLetterData")
public class CitizenLetterData {

    @Element(name="GovInstituteId", required=false)
    public int GovInstituteId; //ID institusi pemerintah yang dituju

    @Element(name="Description", required=false)
    public String Description; //isi surat terbuka

    @Element(name="TotalComment", required=false)
    public int TotalComment; //jumlah komentar surat terbuka

    /**
     * An array, not a List. Its length is fixed once built, so adding a picture means building a
     * new array. Null until assigned.
     */
    @Element(name="Pictures", required=false)
    public String[] Pictures; //daftar gambar

    /**
     * Dates here are plain Strings, and this class does no parsing or format check on them.
     */
    @Element(name="CreatedDate", required=false)
    public String CreatedDate; //tanggal dibuat

    @Element(name="ProfileHistoryId", required=false)
    public int ProfileHistoryId; //ID profil history

    @Element(name="IsDisposition", required=false)
    public boolean IsDisposition; //menyatakan apakah surat ini merupakan surat disposisi dari surat sebelumnya

    @Element(name="Visibility", required=false)
    public int Visibility; //visibilitas

    @Element(name="ProfileId", required=false)
    public int ProfileId; //ID profil

    @Element(name="IsAnonymous", required=false)
    public boolean IsAnonymous; //Asosiasi anonim terhadap surat

    @Element(name="LastUpdatedDate", required=false)
    public String LastUpdatedDate; //waktu update terakhir di surat

    @Element(name="Id", required=false)
    public int Id; //ID surat
}
