/*
 * Fetches current weather for a latitude and longitude over HTTP and turns it into display
 * strings. getWeatherJSON does the blocking request and parse, returning null on any failure.
 * WeatherTask runs that call on a background thread, then formats the reply on the UI thread. It
 * hands eight strings to the AsyncResponse given to its constructor. Callers create a WeatherTask
 * with a delegate and execute it with latitude then longitude. If the fetch or any field lookup
 * fails, the delegate is never called.
 */
package com.renrirex.suggonall.voicesearchany.MainActivitiesvoice;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Weather {

    /**
     * The two %s slots take latitude then longitude as given. units=metric makes temp Celsius and
     * wind speed metres per second.
     */
    private static final String OPEN_WEATHER_MAP_URL ="http://api.openweathermap.org/data/2.5/weather?lat=%s&lon=%s&units=metric";
    private static final String OPEN_WEATHER_MAP_API = "YOUR_OPENWEATHERMAP_API_KEY";


    public static JSONObject getWeatherJSON(String La, String Lon){
        try{
            URL url = new URL(String.format(OPEN_WEATHER_MAP_URL,La,Lon));
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            // The key goes in a request header, so it stays out of the formatted URL.
            connection.addRequestProperty("x-api-key",OPEN_WEATHER_MAP_API);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuffer json = new StringBuffer(1024);
            String tmp="";
            // The whole body is read line by line; the re-added newlines are harmless to the JSON
            // parser.
            while((tmp=reader.readLine())!=null)
                json.append(tmp).append("\n");
            reader.close();
            JSONObject data = new JSONObject(json.toString());
            // The reply's own status is in "cod"; any value other than 200 gives null. A missing
            // "cod" throws, which the catch below also turns into null.
            if(data.getInt("cod")!= 200){
                return null;
            }
            return data;

        }catch (Exception exe){

            // Every failure, whether network, parse or status, ends here, so callers only need to
            // test for null.
            return null;

        }
    }
    /**
     * The eight values arrive already formatted with units, in this parameter order.
     */
    public interface AsyncResponse {
        void processFinish(String temperature, String sunrise, String sunset, String humidity, String pressure, String visibility, String winddirection, String windspeed);
    }
    public static class WeatherTask extends AsyncTask<String, Void, JSONObject> {
        public AsyncResponse delegate = null;

        public WeatherTask(AsyncResponse asyncResponse) {
            delegate = asyncResponse;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject jsonWeather = null;
            try {
                // params[0] is latitude and params[1] longitude.
                jsonWeather = getWeatherJSON(params[0], params[1]);
            } catch (Exception e) {
                Log.d("Error", "Cannot process JSON results", e);
            }

            return jsonWeather;
        }
        /**
         * 12-hour clock, e.g. 18:05 becomes "6:05 PM".
         */
        public static String formatTime(Date d) {
            return new SimpleDateFormat("h:mm a").format(d);
        }

        @Override
        protected void onPostExecute(JSONObject json) {

            // Null means the fetch failed; the delegate is then left uncalled.
            if(json != null){
                try {
                    JSONObject details = json.getJSONArray("weather").getJSONObject(0);
                    JSONObject main = json.getJSONObject("main");

                        // %.0f rounds, so 21.6 becomes "22°".
                        String Temp = String.format("%.0f", main.getDouble("temp")) + "°";

                    long sunrise = Long.parseLong(json.getJSONObject("sys").getString("sunrise"));
                    // The reply gives Unix seconds, and Date needs milliseconds, hence the 1000.
                    // It is formatted in the device time zone.
                    String Sunrise = "" + android.text.format.DateFormat.format("hh:mm:ss a", new Date(sunrise * 1000));
                    long sunset = Long.parseLong(json.getJSONObject("sys").getString("sunset"));
                    String Sunset = "" + android.text.format.DateFormat.format("hh:mm:ss a", new Date(sunset * 1000));

                    String Hum = main.getString("humidity") + "%";
                    String Pre = main.getString("pressure")+" hPa" ;
                    String Visibility = json.getString("visibility")+"meters";
                    String WindDirection = json.getJSONObject("wind").getString("deg")+"°";
                    String windspeed = json.getJSONObject("wind").getString("speed") + "mps";
                    // This runs only if every field above was present. One missing key throws
                    // JSONException, which is swallowed, and no callback happens.
                    delegate.processFinish(Temp,Sunrise,Sunset,Hum,Pre,Visibility,WindDirection,windspeed);

                } catch (JSONException e) {
                }
            }
        }
    }
}
