package d.o.a;

/**
 * Stand-in for the country-picker library's CountryPickerListener (known to the app only by this
 * obfuscated name; the library is not served): told which country was chosen.
 */
public interface d_2 {
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
