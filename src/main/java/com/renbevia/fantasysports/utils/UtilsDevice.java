/*
 * Static device helpers for screen metrics, balance formatting and a foreground check, plus
 * InputFilter classes that restrict what can be typed into numeric fields. The shared df keeps at
 * most two decimals, cut toward zero, with US symbols; the static block sets this up and
 * floatNumber sets it again. Each filter builds the text as it would look after the edit and tests
 * it against a regex. A failed match rejects the edit by returning the replaced part of the old
 * text, and a match accepts it by returning null.
 */
package com.renbevia.fantasysports.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.TypedValue;
import android.widget.EditText;

import com.renbevia.fantasysports.entities.AppConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UtilsDevice {
    /**
     * These filters hold only compiled patterns and no per-field state, so one instance can be set
     * on many fields.
     */
    public static final CurrencyFormatInputFilter CURRENCY_FORMAT_INPUT_FILTER = new CurrencyFormatInputFilter();
    public static final StakeFormatInputFilter STAKE_FORMAT_INPUT_FILTER = new StakeFormatInputFilter();
    /**
     * "#.##" allows at most two fraction digits and writes no trailing zeros, so 2.0 formats as
     * "2".
     */
    private static DecimalFormat df = new DecimalFormat("#.##");

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    static {
        // DOWN truncates, so 3.456f formats as "3.45", never "3.46". US symbols keep the decimal
        // separator a dot whatever the device locale.
        df.setRoundingMode(RoundingMode.DOWN);
        df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
    }

    public static void setEditTextMaxLength(int length, EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public static int dp2px(Context context, int dpI) {
        // applyDimension multiplies by the display density and the cast truncates: 15 dp at
        // density 2.625 is 39.375, which becomes 39.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpI, context.getResources().getDisplayMetrics());
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such resource, and then the method
        // returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static String balanceWithFormat(float value) {
        // Uses the shared truncating df: 1.999f gives "1.99".
        return String.valueOf(df.format(value));
    }

    public static float balanceWithFormatInFloat(float value, boolean isCrypto) {
        DecimalFormat format;
        if (isCrypto) {
            // Uses a local formatter, leaving the shared df untouched. The new instance keeps
            // DecimalFormat's default HALF_EVEN rounding.
            format = new DecimalFormat("#.###");
        } else {
            format = new DecimalFormat("#.##");
        }
        format.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        String s = format.format(value);
        // For crypto, 0.1257f formats as "0.126", which parses back to 0.126f.
        return replaceSemicolonFloatValue(s);
    }

    public static String balanceWithFormat(BigDecimal bigDecimal) {
        return String.valueOf(df.format(bigDecimal));
    }

    /**
     * Also resets the rounding and symbols on the shared df, which holds two decimals.
     */
    public static float floatNumber(float f) {
        df.setRoundingMode(RoundingMode.DOWN);
        df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        // Formats and parses back, so the value loses everything past two decimals: 2.999f becomes
        // "2.99", then 2.99f. Truncation means the result is never larger in magnitude than the
        // input.
        return Float.parseFloat(df.format(f));
    }

    public static String floatNumberToString(float f) {
        DecimalFormat decimalFormat = new DecimalFormat("#.###");
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        decimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        // Three decimals, truncated: 1.23456f gives "1.234".
        return decimalFormat.format(f);
    }

    public static float replaceSemicolonFloatValue(String value) {
        // Commas become dots before parsing. Any other non-numeric text makes Float.valueOf throw
        // NumberFormatException.
        return Float.valueOf(value.replace(",", "."));
    }

    public static class ShabaFormatInputFilter implements InputFilter {
        AppConfig.MainConfig.RegistrationConfig config;
        Pattern mPattern;

        public ShabaFormatInputFilter(Pattern pattern) {
            mPattern = pattern;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // dest.subSequence(dstart, dend) is the text being replaced, so returning it undoes
            // the edit, while null accepts the source as typed.
            String result = dest.subSequence(0, dstart) + source.toString() + dest.subSequence(dend, dest.length());

            if (!mPattern.matcher(result).matches())
                return dest.subSequence(dstart, dend);

            return null;
        }
    }



    private static class CurrencyFormatInputFilter implements InputFilter {
        /**
         * The integer part is "0" alone, or a non-zero digit followed by up to ten more digits,
         * eleven at most. It may be followed by a dot and up to six digits. The empty string
         * matches, so the field can be cleared. "0.5" and "12." pass, while "05" and "1.1234567"
         * fail.
         */
        Pattern mPattern = Pattern.compile("^((0|([1-9](\\d{1,10})?))(\\.\\d{0,6})?)?$");
        Pattern mPatternInteger = Pattern.compile("^((0|([1-9](\\d{1,10})?))?)?$");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String result = dest.subSequence(0, dstart) + source.toString() + dest.subSequence(dend, dest.length());

            Matcher matcher;

            // The pattern is chosen by whether the would-be text contains a dot. The integer
            // pattern has the same leading-digit rule with no fraction part.
            if (result.contains(".")) {
                LogUtils.i("HK_LOG", "containts => . <=");
                matcher = mPattern.matcher(result);
            } else {
                LogUtils.i("HK_LOG", "not containts");
                matcher = mPatternInteger.matcher(result);
            }

            if (!matcher.matches())
                return dest.subSequence(dstart, dend);

            return null;
        }
    }

    private static class StakeFormatInputFilter implements InputFilter {
        /**
         * Any number of integer digits with no leading zero, plus at most three decimals:
         * "100.125" passes and "1.0001" fails.
         */
        Pattern mPattern = Pattern.compile("^((0|([1-9](\\d+)?))(\\.\\d{0,3})?)?$");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String result = dest.subSequence(0, dstart) + source.toString() + dest.subSequence(dend, dest.length());

            if (!mPattern.matcher(result).matches())
                return dest.subSequence(dstart, dend);

            return null;
        }
    }


    private static class ShabaNumberInputFilter implements InputFilter {

        /**
         * Uses the same pattern as the stake filter.
         */
        Pattern mPattern = Pattern.compile("^((0|([1-9](\\d+)?))(\\.\\d{0,3})?)?$");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String result = dest.subSequence(0, dstart) + source.toString() + dest.subSequence(dend, dest.length());

            if (!mPattern.matcher(result).matches())
                return dest.subSequence(dstart, dend);

            return null;
        }
    }

    public static boolean isAppInForeground(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            String mPackageName = context.getPackageName();
            // Below Lollipop, it compares the package of the top activity in the most recent
            // running task with this app's package, ignoring case.
            ComponentName taskTop = ((android.app.ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE))).getRunningTasks(1).get(0).topActivity;
            return taskTop.getPackageName().toLowerCase().equals(mPackageName.toLowerCase());
        } else {
            ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(appProcessInfo);
            // True when this process's importance is foreground or visible. It is also true
            // whenever the keyguard is in restricted input mode, whatever the importance.
            return !(appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) || ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
        }
    }
}
