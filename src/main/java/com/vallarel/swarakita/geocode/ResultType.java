package com.vallarel.swarakita.geocode;

/**
 * Values that can appear in a result's "types" list. They are the same strings as in
 * AddressComponentType, without floor, post_box, room and street_number.
 */
public class ResultType {
	/**
	 * Values must match the JSON text exactly, because comparisons with equals are case-sensitive.
	 */
	public static final String STREET_ADDRESS = 			"street_address";/* indicates a precise street address*/
	public static final String ROUTE = 						"route";/* indicates a named route (such as "US 101")*/
	public static final String INTERSECTION = 			"intersection";/* indicates a major intersection, usually of two major roads*/
	public static final String POLITICAL = 				"political";/* indicates a political entity. Usually, this type indicates a polygon of some civil administration*/
	public static final String COUNTRY = 				"country";/* indicates the national political entity, and is typically the highest order type returned by the Geocoder*/
	public static final String ADMINISTRATIVE_AREA_LEVEL_1 = "administrative_area_level_1";/* indicates a first-order civil entity below the country level. For example, in the United States, such administrative areas include states, territories, and the district of Columbia. Not all nations exhibit these administrative levels.*/
	public static final String ADMINISTRATIVE_AREA_LEVEL_2 = "administrative_area_level_2";/* indicates a second-order civil entity below the country level. For example, in the United States, such administrative areas include counties. Not all nations exhibit these administrative levels.*/
	public static final String ADMINISTRATIVE_AREA_LEVEL_3 = "administrative_area_level_3";/* indicates a third-order civil entity below the country level. Not all nations exhibit these administrative levels.*/
	public static final String COLLOQUIAL_AREA = 			"colloquial_area";/* indicates a commonly-used alternative name for the entity.*/
	public static final String LOCALITY = 				"locality";/* indicates an incorporated city or town political entity.*/
	public static final String SUBLOCALITY = 				"sublocality";/* indicates a first-order civil entity below a locality.*/
	public static final String NEIGHBORHOOD =				"neighborhood";/* indicates a named neighborhood*/
	public static final String PREMISE = 				"premise";/* indicates a named location, usually a building or collection of buildings with a common name*/
	public static final String SUBPREMISE = 				"subpremise";/* indicates a first-order entity below a named location, usually a singular building within a collection of buildings with a common name*/
	public static final String POSTAL_CODE = 				"postal_code";/* indicates a postal code as used to address postal mail within the country.*/
	public static final String NATURAL_FEATURE = 			"natural_feature";/* indicates a prominent natural feature.*/
	public static final String AIRPORT = 					"airport";/* indicates an airport.*/
	public static final String PARK = 						"park";/* indicates a named park.*/
	/**
	 * A result often carries several of these at once, so test for membership rather than equality
	 * of the whole list.
	 */
	public static final String POINT_OF_INTEREST = 		"point_of_interest";/* indicates a named point of interest. Typically, these "POI"s are prominent local entities that don't easily fit in another category, such as "Empire State Building" or "Statue of Liberty."*/
}
