package d.o.a;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the country-picker library's Country (known to the app only by this obfuscated
 * name; the library is not served): a short list of countries sharing one placeholder flag.
 * a = ISO code, b = name, c = dial code, d_4 = flag drawable; a() = all countries.
 */
public class a_2 {
    public final String a;
    public final String b;
    public final String c;
    public final int d_4;

    public a_2(String code, String name, String dialCode) {
        this.a = code;
        this.b = name;
        this.c = dialCode;
        this.d_4 = R.drawable.chat_flag;
    }

    public static List<a_2> a() {
        List<a_2> countries = new ArrayList<>();
        countries.add(new a_2("BD", "Bangladesh", "+880"));
        countries.add(new a_2("BR", "Brazil", "+55"));
        countries.add(new a_2("CA", "Canada", "+1"));
        countries.add(new a_2("DE", "Germany", "+49"));
        countries.add(new a_2("EG", "Egypt", "+20"));
        countries.add(new a_2("FR", "France", "+33"));
        countries.add(new a_2("GB", "United Kingdom", "+44"));
        countries.add(new a_2("ID", "Indonesia", "+62"));
        countries.add(new a_2("IN", "India", "+91"));
        countries.add(new a_2("MX", "Mexico", "+52"));
        countries.add(new a_2("NG", "Nigeria", "+234"));
        countries.add(new a_2("PH", "Philippines", "+63"));
        countries.add(new a_2("PK", "Pakistan", "+92"));
        countries.add(new a_2("US", "United States", "+1"));
        return countries;
    }
}
