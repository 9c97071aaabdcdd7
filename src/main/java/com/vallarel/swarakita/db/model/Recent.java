/*
 * Maps a recent-item row with profile ids and an AppsId int; its column strings are spelled
 * ServerID and ProfileHistoryID.
 */
package com.vallarel.swarakita.db.model;

import com.vallarel.swarakita.db.mapper.AnnoColumn;

public class Recent {
    @AnnoColumn (name = "_id", isPK = true)
    public int ID;
    @AnnoColumn (name = "ServerID")
    public int SERVER_ID;
    @AnnoColumn (name = "ProfileId")
    public int PID;
    @AnnoColumn (name = "ProfileHistoryID")
    public int PHID;
    @AnnoColumn (name = "AppsId")
    public int APPS_ID;
}
