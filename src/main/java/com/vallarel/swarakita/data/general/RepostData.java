package com.vallarel.swarakita.data.general;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

import java.util.List;

/**
 *
 * data to be sent during reposting
 */

@Root(name="RepostData")
public class RepostData {
    /**
     * Primitive int, so an unassigned Id reads 0. Type behaves the same way.
     */
    @Element(name="Id", required=false)
    public int Id; //repost post ID

    @Element(name="Type", required=false)
    public int Type; //repost type

    /**
     * Null until assigned. A null list and an empty list are different values here.
     */
    @Element(name="ArgumentAttrs", required=false)
    public List<ArgumentAttr> ArgumentAttrs; //detail of new post data
}
