/*
 * Static helpers that style Google Maps markers and circles for this app's pins. pin and
 * getPinImageRes choose a drawable from the pin type, rating and completed or broken flags using
 * the same decision tree. pinSummary renders an icon for a summary marker, builds its title from
 * the level and packs six counts into the snippet. The circle helpers derive translucent fill and
 * stroke colors from the app's primary colors. The remaining factories return MarkerOptions or
 * CircleOptions at a given position.
 */
package com.vallarel.swarakita.view;

import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.vallarel.swarakita.db.model.PinSrc;
import com.vallarel.swarakita.db.model.PinSummary;
import com.vallarel.swarakitashared.R;

public class MapMarker
{
    /**
     * Starts from the plain ic_pin icon and replaces it only when a branch matches. For example,
     * TYPE 1, IS_COMPLETE 0, RATE 2, IS_BROKEN 1 gives ic_pin_report_2_broken. A TYPE 1 pin with a
     * RATE outside 1 to 3, or a TYPE other than 1 to 3, keeps ic_pin.
     */
    public static void pin(Marker marker, PinSrc pin) {
        BitmapDescriptor pinIcon = BitmapDescriptorFactory.fromResource(
            R.drawable.ic_pin);

        if (pin.TYPE == 1) {
            // For a completed report, RATE and IS_BROKEN are ignored and only IS_COMPLETE_BROKEN
            // picks the variant.
            if (pin.IS_COMPLETE == 1) {
                if (pin.IS_COMPLETE_BROKEN == 1) {
                    pinIcon = BitmapDescriptorFactory
                        .fromResource(R.drawable.ic_pin_report_complete_broken);
                }
                else {
                    pinIcon = BitmapDescriptorFactory
                        .fromResource(R.drawable.ic_pin_report_complete);
                }
            }
            else {
                if (pin.RATE == 1) {
                    if (pin.IS_BROKEN == 1) {
                        pinIcon = BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_pin_report_1_broken);
                    }
                    else {
                        pinIcon = BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_pin_report_1);
                    }
                }
                else if (pin.RATE == 2) {
                    if (pin.IS_BROKEN == 1) {
                        pinIcon = BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_pin_report_2_broken);
                    }
                    else {
                        pinIcon = BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_pin_report_2);
                    }
                }
                else if (pin.RATE == 3) {
                    if (pin.IS_BROKEN == 1) {
                        pinIcon = BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_pin_report_3_broken);
                    }
                    else {
                        pinIcon = BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_pin_report_3);
                    }
                }
            }
        }
        else if (pin.TYPE == 2) {
            pinIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_pin_review);
        }
        else if (pin.TYPE == 3) {
            pinIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_pin_pkl);
        }

        marker.setIcon(pinIcon);
        marker.setPosition(new LatLng(pin.LOC_LAT, pin.LOC_LNG));
    }

    /**
     * Uses IconGenerator.makeIcon with the chosen summary drawable and the pin name, and sets the
     * returned bitmap as the marker icon.
     */
    public static void pinSummary(Context context, Marker marker, PinSummary pin) {
        IconGenerator iconFactory = new IconGenerator(context);

        marker.setIcon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(getPinSummaryIcon(pin), pin.NAME)));

        // LEVEL 1 to 4 puts a level label, a newline and a space before the name. Any other level
        // shows the name alone.
        if (pin.LEVEL == 4) {
            marker.setTitle(context.getString(R.string.map_popup_reg_level_4) + "\n " + pin.NAME);
        }
        else if (pin.LEVEL == 3) {
            marker.setTitle(context.getString(R.string.map_popup_reg_level_3) + "\n " + pin.NAME);
        }
        else if (pin.LEVEL == 2) {
            marker.setTitle(context.getString(R.string.map_popup_reg_level_2) + "\n " + pin.NAME);
        }
        else if (pin.LEVEL == 1) {
            marker.setTitle(context.getString(R.string.map_popup_reg_level_1) + "\n " + pin.NAME);
        }
        else {
            marker.setTitle(pin.NAME);
        }

        // Records whether the popup was open before the snippet and position change, then reopens
        // it afterwards so an open popup is redrawn with the new content.
        boolean isShow = false;
        if (marker.isInfoWindowShown()) {
            isShow = true;
        }
        // Six counts joined by ';' in this fixed order: report1, report2, report3, complete,
        // review, UKM. For example "2;0;1;0;5;0". Code that reads the snippet must split it in the
        // same order.
        marker.setSnippet(pin.NUM_OF_REPORT1 + ";" + pin.NUM_OF_REPORT2 + ";" + pin.NUM_OF_REPORT3 + ";" + pin.NUM_OF_REPORTCOMPLETE + ";" + pin.NUM_OF_REVIEW + ";" + pin.NUM_OF_UKM);
        // Centres the icon on the position instead of anchoring its bottom edge.
        marker.setAnchor(0.5f, 0.5f);
        marker.setPosition(new LatLng(pin.LOC_LAT, pin.LOC_LNG));
        if (isShow) {
            marker.showInfoWindow();
        }
    }

    /**
     * Review wins only if its count is strictly greater than the combined open reports, the UKM
     * count and the completed count. UKM is tested next in the same way, then completed against
     * the open reports. Ties fall through to the rating average, so review = UKM = 5 with no
     * reports gives report_1 when nothing is completed.
     */
    private static int getPinSummaryIcon(PinSummary pin) {
        int ic_pin;
        int count = pin.NUM_OF_REPORT1 + pin.NUM_OF_REPORT2 + pin.NUM_OF_REPORT3;

        if (pin.NUM_OF_REVIEW > count && pin.NUM_OF_REVIEW > pin.NUM_OF_UKM && pin.NUM_OF_REVIEW > pin.NUM_OF_REPORTCOMPLETE) {
            ic_pin = R.drawable.ic_pinsum_review;
        }
        else if (pin.NUM_OF_UKM > count && pin.NUM_OF_UKM > pin.NUM_OF_REVIEW && pin.NUM_OF_UKM > pin.NUM_OF_REPORTCOMPLETE) {
            ic_pin = R.drawable.ic_pinsum_pkl;
        }
        else if (pin.NUM_OF_REPORTCOMPLETE > count) {
            ic_pin = R.drawable.ic_pinsum_report_complete;
        }
        else {
            // weighted average of report ratings
            int sum = pin.NUM_OF_REPORT1 + pin.NUM_OF_REPORT2 * 2 + pin.NUM_OF_REPORT3 * 3;
            // The guard stops division by zero. With no open reports, sum and avg are both 0, so
            // the report_1 icon is chosen.
            double avg = (double) sum / (count == 0 ? 1 : count);

            // Example: REPORT1 = 1, REPORT2 = 0, REPORT3 = 3 gives sum 10 over count 4, an average
            // of 2.5, which is at least 2.3 and picks report_3. An average between 1.7 and 2.3,
            // not inclusive, picks report_2.
            if (avg <= 1.7) {
                ic_pin = R.drawable.ic_pinsum_report_1;
            }
            else if (avg >= 2.3) {
                ic_pin = R.drawable.ic_pinsum_report_3;
            }
            else {
                ic_pin = R.drawable.ic_pinsum_report_2;
            }
        }

        return ic_pin;
    }

    /**
     * Passes 0 as the drawable id to makeIcon, with the given text.
     */
    public static void text(Context context, Marker marker, LatLng pos, String text) {
        marker.setPosition(pos);

        IconGenerator iconFactory = new IconGenerator(context);
        BitmapDescriptor bd = BitmapDescriptorFactory
            .fromBitmap(iconFactory.makeIcon(0, text));
        marker.setIcon(bd);
    }

    /**
     * The fill comes from primary_L and the stroke from primary. Both keep their RGB and get alpha
     * 75 of 255, about 29 percent opacity. RADIUS is passed to the Maps circle, which reads it in
     * metres.
     */
    public static void coi(Context context, Circle circleMarker, com.vallarel.swarakita.db.model.Circle c) {
        int primaryColor = context.getResources().getColor(R.color.primary_L);
        primaryColor = Color.argb(75, Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor));
        circleMarker.setFillColor(primaryColor);
        // Reusing the variable is harmless, because setFillColor has already received the fill
        // value.
        primaryColor = context.getResources().getColor(R.color.primary);
        primaryColor = Color.argb(75, Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor));
        circleMarker.setRadius(c.RADIUS);
        circleMarker.setStrokeColor(primaryColor);
        circleMarker.setStrokeWidth(3f);
        circleMarker.setCenter(new LatLng(c.LOC_LAT, c.LOC_LNG));
    }

    public static MarkerOptions pin_temp(LatLng latLng) {
        MarkerOptions mo = new MarkerOptions();
        mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin));
        mo.position(latLng);

        return mo;
    }

    /**
     * No icon is set, so the map draws its default marker.
     */
    public static MarkerOptions pin_search(LatLng latLng) {
        MarkerOptions mo = new MarkerOptions();
        mo.position(latLng);

        return mo;
    }

    public static MarkerOptions pin_add_report(LatLng latLng) {
        MarkerOptions mo = new MarkerOptions();
        mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_report));
        mo.position(latLng);

        return mo;
    }

    public static MarkerOptions pin_add_review(LatLng latLng) {
        MarkerOptions mo = new MarkerOptions();
        mo.icon(BitmapDescriptorFactory
            .fromResource(R.drawable.ic_pin_review));
        mo.position(latLng);

        return mo;
    }

    public static MarkerOptions pin_add_coi(LatLng latLng) {
        MarkerOptions mo = new MarkerOptions();
        mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin));
        mo.position(latLng);

        return mo;
    }

    public static MarkerOptions pin_add_ukm(LatLng latLng) {
        MarkerOptions mo = new MarkerOptions();
        mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_pkl));
        mo.position(latLng);

        return mo;
    }

    /**
     * Same colors and stroke as coi, but built as options for a circle that has not been added
     * yet.
     */
    public static CircleOptions pin_add_coi_reg(Context context, LatLng latLng, int radius) {
        CircleOptions co = new CircleOptions();
        int primaryColor = context.getResources().getColor(R.color.primary_L);
        primaryColor = Color.argb(75, Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor));
        co.fillColor(primaryColor);
        primaryColor = context.getResources().getColor(R.color.primary);
        primaryColor = Color.argb(75, Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor));
        co.radius(radius);
        co.strokeColor(primaryColor);
        co.strokeWidth(3f);
        co.center(latLng);

        return co;
    }

    /**
     * Only a translucent primary fill. A stroke width of 0 draws no outline.
     */
    public static CircleOptions pin_mark_reg(Context context, LatLng latLng, int radius) {
        CircleOptions co = new CircleOptions();
        int primaryColor = context.getResources().getColor(R.color.primary);
        primaryColor = Color.argb(75, Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor));
        co.fillColor(primaryColor);
        co.radius(radius);
        co.center(latLng);
        co.strokeWidth(0f);

        return co;
    }

    /**
     * Follows the same tree as pin but returns list drawables, not map pins. It returns 0 when no
     * branch matches: a type outside 1 to 3, or an unfinished type 1 report whose rate is outside
     * 1 to 3.
     */
    public static int getPinImageRes(int type, int rate, int isComplete, int isBroken, int isCompleteBroken) {
        int res = 0;

        if (type == 1) {
            if (isComplete == 1) {
                if (isCompleteBroken == 1) {
                    res = R.drawable.ic_report_complete_broken;
                }
                else {
                    res = R.drawable.ic_report_complete;
                }
            }
            else {
                if (rate == 1) {
                    if (isBroken == 1) {
                        res = R.drawable.ic_report_1_broken;
                    }
                    else {
                        res = R.drawable.ic_report_1;
                    }
                }
                else if (rate == 2) {
                    if (isBroken == 1) {
                        res = R.drawable.ic_report_2_broken;
                    }
                    else {
                        res = R.drawable.ic_report_2;
                    }
                }
                else if (rate == 3) {
                    if (isBroken == 1) {
                        res = R.drawable.ic_report_3_broken;
                    }
                    else {
                        res = R.drawable.ic_report_3;
                    }
                }
            }
        }
        else if (type == 2) {
            res = R.drawable.ic_review;
        }
        else if (type == 3) {
            res = R.drawable.ic_pkl;
        }

        return res;
    }
}
