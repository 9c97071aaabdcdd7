/*
 * Maps one ranking entry: ProfileId, RankingNumber and Type ints, and an int field VALUE bound to
 * the PinValue column.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class SKRankingList {
    @AnnoColumn (name = "_id", isPK = true)
    public int ID;
    @AnnoColumn (name = "ProfileId")
    public int PID;
    @AnnoColumn (name = "RankingNumber")
    public int RANKING_NUMBER;
    @AnnoColumn (name = "Type")
    public int TYPE;
    @AnnoColumn (name = "PinValue")
    public int VALUE;
}
