/*
 * Filter nested in GetPagingData for an institution's reviews, narrowed by a list of pin category
 * ids or by the IsAllCategory flag.
 */
package com.vallarel.swarakita.data.gov;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

import java.util.List;

@Root(name="GetReviewData")
public class GetReviewData {
    /**
     * The list is null until assigned, unlike the int and boolean fields, which default to 0 and
     * false.
     */
    @Element(name="PinCategoryId", required=false)
    public List<Integer> PinCategoryId;

    @Element(name="GovInstId", required=false)
    public int GovInstId;

    @Element(name="IsAllCategory", required=false)
    public boolean IsAllCategory;
}
