/*
 * Reads the rows of the home_occ table into a list and shows each row as a title, a tag and a
 * drawable in a ListView. The rows are read once per view creation, through a short-lived
 * DatabaseHandler that is closed before the list is shown. Tapping any row replaces the content
 * frame with a FormFragment. The nested adapter reads the same list of maps the query built.
 */
package com.evdatec.mmv;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInsta) {
        View rootVew = inflater.inflate(R.layout.fragment_home, container, false);

        // Each map holds one row under the keys "name", "tag" and "drawable". The adapter reads
        // exactly these keys.
        final ArrayList<HashMap<String,String>> formList = new ArrayList<>();

        HashMap<String, String> item;

        DatabaseHandler db = new DatabaseHandler(getActivity());
        SQLiteDatabase database = db.getReadableDatabase();

        String Query = "SELECT * FROM home_occ ORDER BY id";

        // The query takes no bind arguments, so null is passed for selectionArgs.
        Cursor cursorQuery = database.rawQuery(Query, null);

        // moveToFirst is false on an empty table, so no items are added and the list shows
        // nothing.
        if(cursorQuery.moveToFirst()){
            do{
                item = new HashMap<>();
                // Columns are read by position 1 to 3 of SELECT *, so the table's column order
                // matters. Column 0 is not read.
                item.put("name", cursorQuery.getString(1));
                item.put("tag", cursorQuery.getString(2));
                item.put("drawable", cursorQuery.getString(3));

                formList.add(item);

            }while (cursorQuery.moveToNext());
        }

        // The values are already copied into Java strings, so the cursor and database can be
        // closed before the adapter uses them.
        cursorQuery.close();

        database.close();
        db.close();

        ListView list=rootVew.findViewById(R.id.list);
        // Getting adapter by passing the rows read from the database
        final LazyAdapter adapter=new LazyAdapter(getActivity(), formList);
        list.setAdapter(adapter);
        // Every row opens the same FormFragment. The position and id are not passed to it.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, new FormFragment(), "FormTag");
                fragmentTransaction.commit();
            }
        });

        return rootVew;
    }

    /**
     * Opens the named file from the app's assets and decodes it. It throws IOException if the file
     * is missing. BitmapFactory returns null if the bytes are not a decodable image.
     */
    public Bitmap getBitmapFromAssets(String fileName) throws IOException {
        AssetManager assetManager = getActivity().getAssets();

        InputStream istr = assetManager.open(fileName);
        Bitmap bitmap = BitmapFactory.decodeStream(istr);

        istr.close();

        return bitmap;
    }

    public class LazyAdapter extends BaseAdapter {
        private Activity activity;
        private ArrayList<HashMap<String, String>> data;
        private LayoutInflater inflater=null;

        public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
            activity = a;
            data=d;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the row's map; callers that need the data read the list
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            // A recycled row view is reused, and only a new one is inflated. Every field is then
            // overwritten below, so stale values from the reused row never show.
            if(convertView == null)
                vi = inflater.inflate(R.layout.home_list_item, null);

            TextView title = vi.findViewById(R.id.title); // title
            TextView tag = vi.findViewById(R.id.tag); // tag
            ImageView image = vi.findViewById(R.id.list_image);

            HashMap<String, String> occasion = data.get(position);

            // Setting all values in listview
            title.setText(occasion.get("name"));
            tag.setText(occasion.get("tag"));
            String drawableName = occasion.get("drawable");
            // For a value x this looks up "@drawable/x" in this app's package. It returns 0 when
            // no such drawable exists, and getDrawable(0) then throws Resources.NotFoundException.
            int resID = getResources().getIdentifier("@drawable/"+drawableName , null, getActivity().getPackageName());

            Drawable drawable = getResources().getDrawable(resID);

            image.setImageDrawable(drawable);
            return vi;
        }
    }
}
