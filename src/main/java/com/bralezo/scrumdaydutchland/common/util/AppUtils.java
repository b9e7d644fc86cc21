package com.bralezo.scrumdaydutchland.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.bralezo.scrumdaydutchland.R;
import com.bralezo.scrumdaydutchland.common.application.BaseApplication;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class that prepares for us operations and checks
 */
public class AppUtils {

    private static final String TAG = "AppUtils";
    /**
     * These are the dp sizes looked up by index in dpToPx. Any index outside 0..3 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] dpValues = new int[]{10, 5, 10, 0};

    /**
     * Constructor that prevent this class to be instantiated
     */
    private AppUtils(){

    }

    /**
     * Checks if the network connectivity is available
     * @return if the network is available
     */
    public static boolean isNetworkAvailable() { return isNetworkAvailable(BaseApplication.getInstance()); }

    /**
     * Checks if the network connectivity is available from context
     * @return if the network is available
     */
    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null){
            return false;
        }

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Checks if a collection is null or empty.
     *
     * @param collection The collection to check.
     * @return True if collection is null or empty, false otherwise.
     */
    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Every argument is appended through StringBuilder.append, so null becomes "null" and numbers
     * become their decimal text.
     */
    public static String concat(Object... objs){

        StringBuilder builder = new StringBuilder();
        for(Object obj : objs){
            builder.append(obj);
        }

        return builder.toString();
    }

    /**
     * Converts DP to pixels
     * @param index Index of the dp value to convert
     * @return Returns the int value
     */
    public static int dpToPx(int index) {
        Resources r = BaseApplication.getInstance().getResources();
        DisplayMetrics metrics= r.getDisplayMetrics();

        // The result is truncated, not rounded. For example, 5 dp at a density of 1.5 gives 7.5,
        // which becomes 7 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValues[index], metrics);
    }

    /**
     * Builds the screen type specific image file name for the given id
     * @param id Id the file name starts with
     * @return Returns the generated string
     */
    public static String buildScreenImageFileName(String id){
        // For example, id "42" gives "42_<screen_type>.png", where screen_type is a resource
        // string.
        return concat(id, "_",
                BaseApplication.getInstance().getString(R.string.screen_type), ".png");
    }

    /**
     * Try to safely parse Text -> Int
     * @param stringInt Represents the Text to be parsed
     * @return Returns the parsed value
     */
    public static final int parseIntSafe(String stringInt){

        // Empty, null and unparseable input (including values outside the int range) all return 0,
        // so a real "0" cannot be told apart from a failure.
        if(!TextUtils.isEmpty(stringInt)){

            try{
                return Integer.parseInt(stringInt);
            }catch(NumberFormatException exception){
                Log.e(TAG, exception.toString());
            }
        }

        return 0;
    }

    /**
     * Method to validate emails
     *
     * @param target Represents the email to be analyze
     * @return Returns a boolean (TRUE if is valid)
     */
    public static boolean isValidEmail(String target) {

        // The pattern is compiled on every call. Passing null to matcher throws
        // NullPointerException.
        final String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(target);
        return matcher.matches();
    }

    /**
     * Get if Device is API 23+
     * @return Returns  boolean value for result
     */
    public static boolean isAtLeastMarshmallow(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
