/*
 * Sorts the device's default locale into language tags used elsewhere in the app. getLanguageEnv
 * turns the default Locale into a code such as "zh-CN" or "pt-BR", or into the bare language code
 * in other cases. Most predicates call it again each time and test its result, and getCurrent
 * checks them in a fixed order to pick one resource code, with "en" as the fallback. isZh instead
 * reads the locale from a Context's configuration, and isUsOrCn looks only at the country.
 */
package vstc.HTDFD.utilss;

import android.content.Context;
import android.util.Log;

import java.util.Locale;

/**
 *         获取语言环境
 */
public class LanguageUtil {
	
	/**
	 * True for Chinese in mainland China, Taiwan or Hong Kong. Chinese with any other country, for
	 * example zh_SG, stays "zh" and returns false.
	 */
	public static boolean isLunarSetting(){
		String language = getLanguageEnv();
		if (language != null
				&& (language.trim().equals("zh-CN")
                || language.trim().equals("zh-TW")
                || language.trim().equals("zh-HK"))) {
			return true;
		} else {
			return false;
		}
	}
    /**
     * Same as isLunarSetting except that zh-HK is excluded.
     */
    public static boolean isCN(){
        String language = getLanguageEnv();
        if (language != null
                && (language.trim().equals("zh-CN")
                || language.trim().equals("zh-TW"))) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isZh(Context context) {
        // Reads the locale from the given Context's resource configuration instead of
        // Locale.getDefault().
        Locale locale = context.getResources().getConfiguration().locale 
        ; 
        String language = locale.getLanguage(); 
        System.out.println(language+">>>>>>>>>>>>>>>>>>>>>>>>>>");
        // getLanguage returns the bare code, so this matches any Chinese locale whatever its
        // country.
        if (language.endsWith("zh")) 
         return true; 
        else 
         return false; 
    }
	
	/**
	 * Only mainland Chinese (zh-CN) counts here.
	 */
	public static boolean isZhLunarSetting(){
		String language = getLanguageEnv();
		if (language != null
				&& language.trim().equals("zh-CN")) {
			return true;
		} else {
			return false;
		}
	}
	
    public static boolean isUsOrCn(){
    	Locale locale = Locale.getDefault();
    	String country = locale.getCountry().toLowerCase();
        // en_US, zh_CN and ko_KR return true; en_GB returns false.
        return country.equals("us")||country.equals("cn") || country.equals("kr");
    }
    
	/**
	 * Only zh (with cn, tw or hk) and pt (with br or pt) get a region suffix. Any other country
	 * keeps the bare language, so zh_SG gives "zh" and pt_AO gives "pt".
	 */
	public static String getLanguageEnv() {

		Locale l = Locale.getDefault();

		String language = l.getLanguage();

		// The country is lower-cased so that the checks against cn, tw, hk, br and pt ignore case.
		String country = l.getCountry().toLowerCase();

		if ("zh".equals(language)) {

			if ("cn".equals(country)) {

				language = "zh-CN";

			} else if ("tw".equals(country)) {

				language = "zh-TW";

			} else if ("hk".equals(country)) {

				language = "zh-HK";

			}

		} else if ("pt".equals(language)) {

			if ("br".equals(country)) {

				language = "pt-BR";

			} else if ("pt".equals(country)) {

				language = "pt-PT";

			}

		}else if("ru".equals(language)){
            // The ru and ko branches set the same value the variable already holds.
            language = "ru";
        }else if("ko".equals(language)){
            language = "ko";
        }

		return language;

	}
	/**
	 * This check and the ones after it test for a substring in the trimmed code, not for exact
	 * equality, so each matches any code that contains those letters.
	 */
	public static boolean isRueeLanguage() {
		String language = getLanguageEnv();
		if (language != null && language.trim().contains("ru")) {
			return true;
		} else {
			return false;
		}
	}
	public static boolean isDeLanguage() {
		String language = getLanguageEnv();
		if (language != null && language.trim().contains("de")) {
			return true;
		} else {
			return false;
		}
	}
	public static boolean isEsLanguage() {
		String language = getLanguageEnv();
		if (language != null && language.trim().contains("es")) {
			return true;
		} else {
			return false;
		}
	}
	public static boolean isEnLanguage() {
		String language = getLanguageEnv();
		if (language != null && language.trim().contains("en")) {
			return true;
		} else {
			return false;
		}
	}
	public static boolean isFrLanguage() {
		String language = getLanguageEnv();
		if (language != null && language.trim().contains("fr")) {
			return true;
		} else {
			return false;
		}
	}
	public static boolean isItLanguage() {
		String language = getLanguageEnv();
		if (language != null && language.trim().contains("it")) {
			return true;
		} else {
			return false;
		}
	}
	public static boolean isJaLanguage() {
		String language = getLanguageEnv();
		if (language != null && language.trim().contains("ja")) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Matches only zh-HK; zh-TW and zh-CN have their own checks.
	 */
	public static boolean isHkLanguage() {
		String language = getLanguageEnv();
		if (language != null && language.trim().contains("zh-HK")) {
			return true;
		} else {
			return false;
		}
	}
	public static boolean isTWLanguage() {
		String language = getLanguageEnv();
		if (language != null && language.trim().contains("zh-TW")) {
			return true;
		} else {
			return false;
		}
	}
	public static boolean isKRLanguage() {
		String language = getLanguageEnv();
        Log.e("vst","language.trim()"+language.trim());
		// Matches "ko", the code Locale reports for Korean; "kr" is also accepted.
		if (language != null && (language.trim().contains("kr")||language.trim().contains("ko"))) {
			return true;
		} else {
			return false;
		}
	}
	public static boolean isViLanguage() {
		String language = getLanguageEnv();
        Log.e("vst","language.trim()"+language.trim());
		if (language != null && language.trim().contains("vi")) {
			return true;
		} else {
			return false;
		}
	}
	public static boolean isPLLanguage() {
		String language = getLanguageEnv();
        Log.e("vst","language.trim()"+language.trim());
		if (language != null && language.trim().contains("pl")) {
			return true;
		} else {
			return false;
		}
	}
	public static boolean isTHLanguage() {
		String language = getLanguageEnv();
        Log.e("vst","language.trim()"+language.trim());
		if (language != null && language.trim().contains("th")) {
			return true;
		} else {
			return false;
		}
	}
	public static boolean isPTLanguage() {
		String language = getLanguageEnv();
        Log.e("vst","language.trim()"+language.trim());
		// pt-BR and pt-PT both contain "pt", so either Portuguese variant matches.
		if (language != null && language.trim().contains("pt")) {
			return true;
		} else {
			return false;
		}
	}
	public static boolean isNLLanguage() {
		String language = getLanguageEnv();
        Log.e("vst","language.trim()"+language.trim());
		if (language != null && language.trim().contains("nl")) {
			return true;
		} else {
			return false;
		}
	}
    /**
     * The first predicate that matches decides. For example, ko gives "ko", zh-HK and zh-TW both
     * give "zh_FT", zh-CN gives "zh", and Chinese with another country or any unlisted language
     * falls through to "en".
     */
    public static String getCurrent() {
        return (
                isKRLanguage() ? "ko" :
                        isRueeLanguage() ? "ru" :
                        isDeLanguage() ? "de" :
                                isEsLanguage() ? "es" :
                                        isHkLanguage() ? "zh_FT":
                                            isItLanguage() ? "it":
                                                 isFrLanguage() ? "fr" :
                                                        isJaLanguage() ? "ja" :
                                                                isTWLanguage() ? "zh_FT" :
                                                                        isZhLunarSetting() ? "zh":
                                                                                isViLanguage() ? "vi":
                                                                                    isNLLanguage() ? "nl":
                                                                                        isPLLanguage() ? "pl":
                                                                                           isPTLanguage() ? "pt":
                                                                                                 isTHLanguage() ? "th":
                                                                                                         "en"
        );
    }
}
