/*
 * Searches venues by place name on a background thread and passes the results to a listener on the
 * UI thread. geocode cancels any earlier search, builds the search URL, reads the whole response
 * into a buffer, deserializes it into VenueResponse and copies its venues into a list. Only the
 * latest search is tracked, in gcTask. Network or parse errors are printed, and the listener gets
 * whatever list was built, often empty.
 */
package com.vallarel.swarakita.foursquare;

import android.os.AsyncTask;

import com.vallarel.swarakita.JSONSerializer.JSONSerializer;
import com.vallarel.swarakita.warga.data.connection.ConnectionConstraint;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

public class FoursquareVenue {

    public interface VenueListener
    {
        public void onLocationFound(List<Venue> venues);
    }

    /**
     * Default endpoint, used when ConnectionConstraint has no server setting.
     */
    public static String URL_venues = "https://api.foursquare.com/v2/venues/search?";

    public static String client_id = "YOUR_FOURSQUARE_CLIENT_ID";
    public static String client_secret = "YOUR_FOURSQUARE_CLIENT_SECRET";
    public static String version = "20130815";

    /**
     * Holds the most recent search; each geocode call replaces it.
     */
    AsyncTask<String, Integer, List<Venue>> gcTask;
    public void geocode(final String place, final VenueListener lst)
    {
        // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so only the newest
        // search reaches its listener.
        geocode_cancel();
        gcTask = new AsyncTask<String, Integer, List<Venue>>(){

            @Override
            protected List<Venue> doInBackground(String... params) {

                List<Venue> venueList = new ArrayList<Venue>();

                try
                {
                    if (!isCancelled())
                    {
                        String place_enc = URLEncoder.encode(place, "UTF-8");
                        // For "Cafe Bandung" with no server setting, the URL becomes URL_venues +
                        // "query=Cafe+Bandung&limit=10&v=" + version + "&ll=-6.2,108.1" plus the
                        // client credentials; a non-null setting swaps in that host's
                        // /venues/search? path with the same query.
                        URL url = new URL((ConnectionConstraint.getServerSetting() != null ? ConnectionConstraint.getServerSetting() + "/venues/search?" : URL_venues)
                                + "query=" + place_enc + "&limit=10"
                                + "&v=" + version + "&ll=-6.2,108.1" + "&client_id=" + client_id + "&client_secret=" + client_secret
                        );
                        URLConnection ucon = url.openConnection();
                        // Connect timeout of 6 s and read timeout of 10 s; a timeout throws into
                        // the outer catch and leaves the list empty.
                        ucon.setConnectTimeout(6000);
                        ucon.setReadTimeout(10000);
                        ucon.setDoOutput(false);

                        InputStream is = ucon.getInputStream();

                        BufferedInputStream bis = new BufferedInputStream(is);

                        if (!isCancelled())
                        {
                            // 50000 is only the starting capacity; the buffer grows as bytes are
                            // appended.
                            ByteArrayBuffer baf = new ByteArrayBuffer(50000);

                            // only parse when the whole response was read without cancellation
                            boolean complete = false;
                            while (true)
                            {
                                int current = bis.read();
                                if (current == -1) {
                                    complete = true;
                                    break;
                                }
                                baf.append((byte) current);

                                // Checked after each byte, so a cancel stops the read mid-stream;
                                // complete stays false and nothing is parsed.
                                if (isCancelled()) break;
                            }

                            if (complete)
                            {
                                // Decoded with the platform default charset, which is UTF-8 on
                                // Android.
                                String str_dat = new String(baf.toByteArray());
                                try {
                                    JSONObject json_dat = new JSONObject(str_dat);

                                    VenueResponse res = new JSONSerializer().deserialize(VenueResponse.class, json_dat);

                                    // If the response or venues key is missing, these fields are
                                    // null and the loop throws; the outer catch then leaves the
                                    // list empty.
                                    for(int i=0; i<res.result.venues.size(); i++){
                                        venueList.add(res.result.venues.get(i));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return venueList;
            }

            @Override
            protected void onPostExecute(List<Venue> result) {
                super.onPostExecute(result);
                // Runs on the UI thread and is not reached once the task is cancelled.
                lst.onLocationFound(result);
            }
        };
        // AsyncTask.execute must be called from the UI thread, so geocode must be called from
        // there too.
        gcTask.execute("");
    }

    public void geocode_cancel()
    {
        // cancel(true) also interrupts the worker thread; the read loop checks isCancelled on its
        // own as well.
        if (gcTask != null) gcTask.cancel(true);
    }
}
