/*
 * Sends HTTP GET requests through the shared Volley request queue and hands the response body back
 * to an AsyncTaskCompleteListener, tagged with the caller's serviceCode so one listener can tell
 * several requests apart. Both methods build the same StringRequest: success delivers the body and
 * failure delivers an empty string. Each also records the HTTP status of any parsed response in
 * mStatusCode. They differ in the retry timeout and in getBanner showing a toast when its error
 * handling throws. The static fields are shared by every call and overwritten each time.
 */
package zenberio.dating.online.webService;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import zenberio.dating.online.R;
import zenberio.dating.online.listeners.AsyncTaskCompleteListener;
import zenberio.dating.online.network.VolleySingleton;

public class GetService
{
    private static String tag = "GetService";
    /**
     * Set on Volley's network thread only when a response reaches parsing, and never reset, so it
     * holds the status of whichever response, from either method, was parsed last.
     */
    private static int mStatusCode;
    private static VolleySingleton volleySingleton;
    private static RequestQueue requestQueue;

    public static void getRequestData(final Context context, final String url, final AsyncTaskCompleteListener listener, final int serviceCode, String requestString)
    {
        try
        {
            // Re-fetched on every call; the finished request is added to this queue at the end of
            // the method.
            volleySingleton = VolleySingleton.getInstance();
            requestQueue = volleySingleton.getRequestQueue();

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,

                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            // Logs the full response body at error level for every successful
                            // call.
                            Log.e(tag, url + " : " + response);

                            try
                            {
                                // Volley delivers this on the main thread; an exception thrown by
                                // the listener is caught and only logged, so the caller gets no
                                // further callback.
                                listener.onTaskCompleted(response, serviceCode);
                            }
                            catch (Exception e)
                            {
                                Log.e(tag, "onResponse : error" + e);

                            }
                        }
                    }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    try
                    {
                        // Runs before the status read, so callers always get a callback, with ""
                        // marking failure. networkResponse is null for timeouts and no-connection
                        // errors; the resulting exception is caught.
                        listener.onTaskCompleted("", serviceCode);
                        Log.e(tag, error.networkResponse.statusCode + "");
                    }
                    catch (Exception e)
                    {
                        Log.e(tag, "onErrorResponse" + e);
                    }

                }
            })
            {
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response)
                {
                    // Runs on a network thread before the body is decoded; the super call decodes
                    // it with the charset named in the response headers.
                    mStatusCode = response.statusCode;
                    return super.parseNetworkResponse(response);
                }
            };

            // Starts with a 200000 ms (200 s) timeout and uses Volley's default retry count and
            // backoff multiplier, so the single retry waits 400 s.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        }
        catch (Exception e)
        {
            // A setup failure is only logged, and the listener is then never called.
            Log.e(tag, e + "");
        }
    }

    public static void getBanner(final Context context, final String url, final AsyncTaskCompleteListener listener, final int serviceCode, String requestString)
    {
        try
        {
            volleySingleton = VolleySingleton.getInstance();
            requestQueue = volleySingleton.getRequestQueue();
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,

                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            Log.e(tag, url + " : " + response);

                            try
                            {
                                listener.onTaskCompleted(response, serviceCode);
                            }
                            catch (Exception e)
                            {
                                Log.e(tag, "onResponse : error" + e);

                            }
                        }
                    }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    try
                    {
                        // Sends the same empty-string failure signal as getRequestData, before the
                        // status is read.
                        listener.onTaskCompleted("", serviceCode);
                        Log.e(tag, error.networkResponse.statusCode + "");
                    } catch (Exception e) {
                        // Reached when there was no network response, as on a timeout or with no
                        // connection, or when the listener threw, so a listener exception also
                        // shows the no-internet message.
                        Toast.makeText(context, context.getString(R.string.msg_no_internet), Toast.LENGTH_LONG).show();
                        Log.e(tag, "onErrorResponse" + e);
                    }

                }
            })
            {
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response)
                {
                    mStatusCode = response.statusCode;
                    return super.parseNetworkResponse(response);
                }
            };

            // Half the timeout of getRequestData: 100 s for the first attempt and 200 s on the
            // retry.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        }
        catch (Exception e)
        {
            Log.e(tag, e + "");
        }
    }

}
