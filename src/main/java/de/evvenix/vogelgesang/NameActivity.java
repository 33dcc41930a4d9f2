/*
 * Shows a searchable list of birds read from the database, filters it by name as the user types,
 * and opens DetailActivity for a tapped bird. The adapter holds two lists: the full list from the
 * database and the list currently shown. Filtering always searches the full list and replaces only
 * the shown one. A click maps the shown row back to its index in the full list before that index
 * is passed on. Each row's thumbnail is loaded from the app's files directory using the bird's
 * file name.
 */
package de.evvenix.vogelgesang;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.evvenix.vogelgesang.database.DatabaseHandler;
import de.evvenix.vogelgesang.database.Vogel;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NameActivity extends Activity{
	
	/**
	 * Shared by both listeners: the text watcher filters through it and the click handler reads
	 * shown items from it.
	 */
	NameAdapter adapter;
	public Context c1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		    setContentView(R.layout.nameview);
		    
		    // createDatabase runs before openDataBase; if either throws, the trace is printed and
		    // getAllBirds is still called.
		    DatabaseHandler db = new DatabaseHandler(this);
		    	try {
					db.createDatabase();
					 db.openDataBase();
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Final so the click listener can capture it; this is the unfiltered list whose
				// indices go to DetailActivity.
				final List<Vogel> list = db.getAllBirds();

		 adapter = new NameAdapter(this, list);
	
		    ListView lv = (ListView) findViewById(R.id.list_view);
		    lv.setAdapter(adapter);
		    EditText inputsearch = (EditText) findViewById(R.id.inputSearch);	
		  c1 = this;
		  
		   inputsearch.addTextChangedListener(new TextWatcher(){

			    @Override
			    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after){};

			    @Override
			    public void afterTextChanged(final Editable s){};

			    @Override
			    public void onTextChanged(final CharSequence s, final int start, final int before, final int count){
			        // Each text change re-runs the filter on the whole current text, not just the
			        // changed characters.
			        adapter.getFilter().filter(s);
			    }
			});
		  lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			  @Override
			  public void onItemClick(AdapterView<?> parent, View view,
                      int position, long id) {
			        
			    	// c1 is used because inside this listener 'this' refers to the listener, not
			    	// the activity.
			    	Intent i = new Intent(c1,DetailActivity.class);
					// position in the full list, since the adapter may be filtered
					int pos = (list.indexOf(adapter.getItem(position)));
					i.putExtra("position", pos);
			        startActivity(i);
			    	}
		  });
		    
	}

	public class NameAdapter extends BaseAdapter implements Filterable{
		private Context context;
		public List<Vogel> list;
		VogelFilter filter;
		ViewHolder holder;
		private List<Vogel> originalList;
		/**
		 * Both fields start as the same list; filtering reassigns only 'list', so originalList
		 * keeps every bird for later searches.
		 */
		public NameAdapter(Context context, List<Vogel> list){
			
			this.context = context;
			this.list = list;
			this.originalList=list;
			
		}
		
		public class ViewHolder {
			ImageView image;
			TextView name;
		}
		
		@Override
		public int getCount() {
		
			return list.size();
		}

		@Override
		public Vogel getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the row's position in the shown list, so the same bird can have different
			// ids before and after filtering.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
			// a row is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listview_name, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.list_image);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.name.setText(getItem(position).getName());
			ContextWrapper cw = new ContextWrapper(NameAdapter.this.context);
			// A bird whose file name is "x" resolves to "<filesDir>/x.jpg", which is where
			// Unzipper writes extracted entries.
			String imgpath = cw.getFilesDir().getPath()+"/"+getItem(position).getFile_name()+".jpg";
			Picasso.with(context).load(new File(imgpath)).resize(64,64).into(holder.image);

		 				    
		    return convertView;
		}

		@Override
		public Filter getFilter(){
			// Created on first use and reused after that, so every search goes through the same
			// filter.
			if(filter==null){
				filter=new VogelFilter();				
			}
			return filter;
		}
		
		private class VogelFilter extends Filter{

			 @Override
			protected FilterResults performFiltering(CharSequence constraint) {
				 // The lowercased text is matched against lowercased names, so the search is a
				 // case-insensitive substring match.
				 constraint=constraint.toString().toLowerCase();
				FilterResults result =new FilterResults();
				if(constraint != null && constraint.toString().length()>0){
					List<Vogel> filteritems= new ArrayList<Vogel>();
					
					// Searches originalList rather than the shown list, so both narrowing and
					// widening a search find the right birds.
					for(int i=0,l=originalList.size();i<l;i++){
						Vogel bird = originalList.get(i);
						if(bird.getName().toLowerCase().contains(constraint)){
							filteritems.add(bird);
						}
					}
					result.count=filteritems.size();
					result.values=filteritems;
					
				}else{synchronized(this){
					result.values=originalList;
					result.count=originalList.size();
				}
				
			}
			
				
				return result;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Swaps in the new list. With zero matches the list is invalidated instead of just
				// notified.
				list=(ArrayList<Vogel>) results.values;
				if(results.count>0){
					notifyDataSetChanged();
				}else{
					notifyDataSetInvalidated();
				}				
			}
			
		}
		
	}
}
