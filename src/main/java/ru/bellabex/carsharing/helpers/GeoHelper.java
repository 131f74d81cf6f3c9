/*
 * Network geography helpers: turning a point into a street address or state, fetching a walking
 * route between two points, and building map images for a finished rent. The requests run
 * synchronously over HttpsURLConnection through NetworkUtils, so getAddress, getState and getRoute
 * must run off the main thread. RouteTask wraps getRoute in an AsyncTask and delivers the result
 * on the UI thread. Failures are logged and return null or an empty string instead of throwing.
 * loadImage picks either a stored server image or a Google Static Maps URL and hands it to Glide.
 */
package ru.bellabex.carsharing.helpers;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.bellabex.carsharing.model.MapVertex;
import ru.bellabex.carsharing.model.Route;
import ru.bellabex.carsharing.model.RouteInfo;
import ru.bellabex.carsharing.model.rent.Rent;
import ru.bellabex.carsharing.smartwheels.R;

public class GeoHelper {
    /**
     * Synchronized on the class, so concurrent address lookups run one at a time; getState is not
     * synchronized. A null point or a failed request gives "".
     */
    public static synchronized String getAddress(LatLng latLng) {
        if (latLng != null) {
            JSONObject result = requestGeocode(latLng);
            if (result != null)
                return parseAddress(result, false);
        }

        return "";
    }

    /**
     * Has no null check of its own: a null point throws inside requestGeocode's try block, is
     * logged there, and gives null. A response without "address" gives "".
     */
    public static String getState(LatLng latLng) {
        JSONObject result = requestGeocode(latLng);
        if (result != null)
            return parseAddress(result, true);

        return null;
    }

    private static JSONObject requestGeocode(LatLng latLng) {
        try {
            // Asks for JSON (format jsonv2) with address details at zoom 18; the latitude and
            // longitude are added with Double's default string form.
            HttpsURLConnection connection = NetworkUtils.openConnection("https://geo.carsharing.example/geocode/reverse?format=jsonv2&lat=" + latLng.latitude + "&lon=" + latLng.longitude + "&zoom=18&addressdetails=1");
            connection.connect();
            // Any status other than 200 is logged, the connection is disconnected, and the method
            // returns null.
            if (connection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                String body = NetworkUtils.readStream(in);
                // A body that is not valid JSON throws JSONException, which the catch below turns
                // into null.
                return new JSONObject(body);
            } else {
                Logger.logError("Google Geocode API completed unsuccessfully: " + connection);
                connection.disconnect();
            }

        } catch (Exception e) {
            Logger.logException("Cannot get the street name for the location: " + latLng, e);
        }

        return null;
    }

    /**
     * With isState it returns only the "state" field; otherwise it returns "road house_number".
     * optString gives "" for missing keys, so a missing house number yields "Road " with a
     * trailing space, and a missing road and number yield " ".
     */
    private static String parseAddress(JSONObject result, boolean isState) {
        JSONObject address = result.optJSONObject("address");
        if (address != null) {
            String street = "";
            String number = "";

            String state = null;
            if (isState) {
                state = address.optString("state");
            } else {
                street = address.optString("road");
                number = address.optString("house_number");
            }

            return !isState ? String.format("%1$s %2$s", street, number) : state;
        }

        return "";
    }

    public static RouteInfo getRoute(LatLng latLngOne, LatLng latLngTwo) {
        if (latLngOne != null && latLngTwo != null) {
            try {
                // Each point is written as longitude,latitude, and the two points are joined by
                // ";". geometries=geojson asks for the route shape as coordinate arrays.
                String url = "https://geo.carsharing.example/route/v1/walking/" + latLngOne.longitude + "," + latLngOne.latitude + ";" + latLngTwo.longitude + "," + latLngTwo.latitude + "?geometries=geojson";
                HttpsURLConnection connection = NetworkUtils.openConnection(url);
                connection.connect();

                if (connection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                    InputStream in = connection.getInputStream();
                    String body = NetworkUtils.readStream(in);

                    JSONObject bodyJson = new JSONObject(body);
                    // A missing "code" makes getString throw, which ends as a logged exception and
                    // null; any code other than "Ok" also gives null.
                    if (bodyJson.getString("code").equals("Ok")) {
                        int distance = 0;
                        int time = 0;
                        List<LatLng> latLngList = new LinkedList<>();

                        JSONArray routes = bodyJson.getJSONArray("routes");
                        // An empty routes array still returns a RouteInfo with an empty route,
                        // distance 0 and time "0".
                        if (routes.length() > 0) {
                            JSONObject routeJson = routes.getJSONObject(0);

                            JSONObject geometryJson = routeJson.getJSONObject("geometry");
                            if (geometryJson != null) {
                                JSONArray coordinatesList = geometryJson.getJSONArray("coordinates");
                                for (int i = 0; i < coordinatesList.length(); i++) {
                                    // GeoJSON хранит координаты в порядке [долгота, широта]
                                    JSONArray coordinateJson = coordinatesList.getJSONArray(i);
                                    LatLng latLng = new LatLng(coordinateJson.getDouble(1), coordinateJson.getDouble(0));
                                    latLngList.add(latLng);
                                }
                            }

                            // getInt cuts fractions. The duration in seconds is divided by 60 with
                            // integer division, so 359 s becomes "5" minutes.
                            distance = routeJson.getInt("distance");
                            time = routeJson.getInt("duration") / 60;
                        }

                        Route route = new Route(latLngList);
                        return new RouteInfo(route, distance, String.valueOf(time));
                    }
                }

                // Reached on a status other than 200 or a code other than "Ok"; the method then
                // returns null.
                connection.disconnect();

            } catch (Exception e) {
                Logger.logException("Cannot get the route between two geo-points: " + latLngOne + ", " + latLngTwo, e);
            }
        }

        return null;
    }

    public static class RouteTask extends AsyncTask<LatLng, Void, RouteInfo> {
        private RouteCallback callback;

        public RouteTask(RouteCallback callback) {
            this.callback = callback;
        }

        @Override
        protected RouteInfo doInBackground(LatLng... items) {
            // Needs two points, start first and end second; fewer makes the background work throw
            // ArrayIndexOutOfBoundsException.
            return getRoute(items[0], items[1]);
        }

        @Override
        protected void onPostExecute(RouteInfo routeInfo) {
            // A failed lookup returns null and is dropped here, so the callback is never told
            // about failures.
            if (routeInfo != null) {
                callback.onRouteReady(routeInfo);
            }
        }

        public interface RouteCallback {
            void onRouteReady(RouteInfo routeInfo);
        }
    }

    public static void loadImage(ImageView view, Rent rent, boolean hasHistoryMap) {
        String url;
        String imageUrl = rent.getHistoryMapPath();
        // A trip without an uploaded map image gets the static map.
        if (hasHistoryMap && imageUrl != null && !imageUrl.isEmpty()) {
            // The path is cut from "/uploads" onward and appended to back_office_url. If
            // "/uploads" is absent, the index is -1 and substring throws.
            int index = imageUrl.indexOf("/uploads");
            url = view.getContext().getString(R.string.back_office_url) + imageUrl.substring(index, imageUrl.length());
        } else {
            url = getStaticMapUrl(rent);
        }

        view.setVisibility(View.VISIBLE);
        // The application context ties the load to the app's lifecycle instead of the view's
        // activity.
        Glide.with(view.getContext().getApplicationContext())
                .asBitmap()
                .load(url)
                .into(view);
    }

    /**
     * Builds the URL in this order: green markers at the start and end, blue markers at vertices
     * with state 3, then a black path through every vertex of the route log.
     */
    public static String getStaticMapUrl(Rent rent) {
        String drawRouteUrl = "https://maps.googleapis.com/maps/api/staticmap?language=ru&size=600x250" +
                "&style=feature:landscape|saturation:-100|lightness:50" +
                "&style=feature:poi|element:geometry.fill|color:0xe4e4e4" +
                "&style=feature:water|saturation:-80" +
                "&markers=icon:https://www.iconsdb.com/icons/download/color/28C74D/map-marker-2-32.png|";

        LatLng startPoint = rent.getStartLocation();
        drawRouteUrl += formatLatLng(startPoint);

        drawRouteUrl += "&markers=icon:https://www.iconsdb.com/icons/download/color/28C74D/map-marker-2-32.png|";
        LatLng endPoint = rent.getEndLocation();
        drawRouteUrl += formatLatLng(endPoint);

        drawRouteUrl += "&markers=icon:https://www.iconsdb.com/icons/download/color/36A8FF/map-marker-2-32.png|";
        StringBuilder activeVerticesUrl = new StringBuilder();

        StringBuilder latLngs = new StringBuilder();

        // The rent must have a non-null route log; each vertex is added to the path in list order.
        LinkedList<MapVertex> vertices = rent.getRouteLog().getVertices();
        for (int i = 0; i < vertices.size(); i++) {
            MapVertex vertex = vertices.get(i);

            LatLng latLng = vertex.getPosition();
            latLngs.append(formatLatLng(latLng));

            if (i != vertices.size() - 1) {
                latLngs.append("|");
            }

            // A vertex's state is the rent state of its history entry; 3 (driving) marks an active one.
            if (vertex.getState() == 3) {
                activeVerticesUrl.append(formatLatLng(latLng));
                if (i != vertices.size() - 1) {
                    activeVerticesUrl.append("|");
                }
            }
        }

        // The active vertices follow the blue-marker prefix added earlier; if there are none, that
        // markers parameter ends with no locations.
        drawRouteUrl += activeVerticesUrl;
        drawRouteUrl += "&path=weight:2|color:0x000000|";
        drawRouteUrl += latLngs;
        drawRouteUrl += "&key=YOUR_GOOGLE_MAPS_API_KEY";

        return drawRouteUrl;
    }

    private static String formatLatLng(LatLng latLng) {
        // Latitude comes first, as Static Maps expects "lat,lng", using Double's default string
        // form.
        return latLng.latitude + "," + latLng.longitude;
    }
}
