/*
 * Request payload for hashtag suggestions, pairing a Keyword with a MaxSize count; unset, MaxSize
 * stays 0 and Keyword null.
 */
package com.vallarel.swarakita.data.general;

import com.vallarel.swarakita.JSONSerializer.Element;
import com.vallarel.swarakita.JSONSerializer.Root;

@Root(name="GetHashtagSuggestionData")
public class GetHashtagSuggestionData {
    @Element(name="MaxSize", required=false)
    public int MaxSize;

    @Element(name="Keyword", required=false)
    public String Keyword;
}
