package d.o.a;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the country-picker library's CountryPicker dialog (known to the app only by this
 * obfuscated name; the library is not served). Lists the countries of a_2 under the title given
 * as argument "dialogTitle"; choosing one tells the listener n0. Members under the names the app
 * uses: d0 = setArguments, i0 = dismiss, m0 = show.
 */
public class c_2 extends DialogFragment {
    public d_2 n0;

    public void d0(Bundle args) {
        setArguments(args);
    }

    public void i0() {
        dismiss();
    }

    public void m0(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_country_picker, container, false);
        TextView title = view.findViewById(R.id.chat_country_title);
        if (getArguments() != null) {
            title.setText(getArguments().getString("dialogTitle"));
        }
        final List<a_2> countries = a_2.a();
        List<String> rows = new ArrayList<>();
        for (a_2 country : countries) {
            rows.add(country.b + " (" + country.c + ")");
        }
        ListView list = view.findViewById(R.id.chat_country_list);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                a_2 country = countries.get(position);
                if (n0 != null) {
                    n0.onSelectCountry(country.b, country.a, country.c, country.d_4);
                }
                dismiss();
            }
        });
        return view;
    }
}
