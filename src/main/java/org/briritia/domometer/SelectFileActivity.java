/*
 * Lets the user browse external storage and return a chosen file or folder. The "ModeSelectFile"
 * extra switches to file mode, which hides the Select button. A "File" extra sets the starting
 * folder, and a file path opens its parent folder. loadFileList shows a wait view and starts a
 * FileListThread with a FileListTask, and loadFiles builds the sorted list for currentDir. goUp
 * moves to the parent and reloads, back does the same, and selectFile returns the result under the
 * "File" key.
 */
package org.briritia.domometer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectFileActivity extends SherlockActivity
{
	/* FIELDS */
	
	File currentDir = null;
	
	boolean fileMode = false;
	
	List files;
	
	FileComparator fileComparator = new FileComparator(this);
	
	/**
	 * Set only when the options menu is created, so it is null before that.
	 */
	MenuItem upMenuItem = null;
	
	/* INITIALIZATION */

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.fileMode = getIntent().getBooleanExtra("ModeSelectFile", false);
		
		// External storage is the default start, used when the "File" extra is missing or empty.
		this.currentDir = Environment.getExternalStorageDirectory();
		
		if(getIntent().hasExtra("File"))
		{
			try
			{
				String path = getIntent().getStringExtra("File"); 
				
				if((path != null) && !path.equals(""))
				{	
					// The path is not checked for existence here; loadFiles returns an empty list
					// for a folder that does not exist.
					this.currentDir = new File(path);
				
					if(this.currentDir.isFile())
					{
						this.currentDir = this.currentDir.getParentFile();
					}
				}
			}
			catch(Exception e) {}
		}
		
		getSupportActionBar().setTitle(this.fileMode ? R.string.select_file : R.string.select_folder);

		getSupportActionBar().setHomeButtonEnabled(true);
		
		setContentView(R.layout.select_folder_list_layout);
		
		findViewById(R.id.cancel).setOnClickListener(new SelectCancelListener(this));
		
		if(this.fileMode)
		{
			findViewById(R.id.separator).setVisibility(View.GONE);
			findViewById(R.id.select).setVisibility(View.GONE);
		}
		else
		{
			findViewById(R.id.select).setOnClickListener(new SelectClickListener(this));
		}
		
		loadFileList();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		this.getSupportMenuInflater().inflate(R.menu.menu_select_file, menu);

		upMenuItem = menu.findItem(R.id.menu_up);
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();

		if(itemId == android.R.id.home)
		{
			// CANCEL
			
			setResult(RESULT_CANCELED);
			finish();
		}
		else if(itemId == R.id.menu_up)
		{
			goUp();
		}

		return super.onOptionsItemSelected(item);
	}

	/* LOAD FILE LIST */
	
	final void loadFileList()
	{	
		findViewById(R.id.wait).setVisibility(View.VISIBLE);
		findViewById(android.R.id.list).setVisibility(View.GONE);
		
		// The Select button is disabled while the list loads; this method does not enable it
		// again.
		findViewById(R.id.select).setEnabled(false);
		
		FileListTask task = new FileListTask(this);
		FileListThread thread = new FileListThread(this, "Load File List", task);
		
		thread.start();
	}
	
	// Fills the list with the sorted entries of the current folder
	static void loadFiles(SelectFileActivity activity)
	{
		// A fresh list is built on each call, so a missing folder leaves an empty list rather than
		// the previous folder's entries.
		activity.files = new ArrayList<File>();
		
		if(activity.currentDir.exists())
		{
			FileListFilter filter = new FileListFilter(activity);
			
			// File.list returns null when the folder cannot be read, and that case also leaves the
			// list empty. Which names are kept depends on FileListFilter.
			String[] names = activity.currentDir.list(filter);
			
			if(names != null)
			{
				for(int i = 0; i < names.length; i++)
				{
					activity.files.add(new File(activity.currentDir, names[i]));
				}
			}
			
			Collections.sort(activity.files, activity.fileComparator);
		}
	}

	/* RESULT */
	
	// Returns the chosen file or folder to the caller
	static void selectFile(SelectFileActivity activity, File file)
	{
		Intent intent = new Intent();
		
		// The File goes into the result as a Serializable extra.
		intent.putExtra("File", file);
		
		activity.setResult(RESULT_OK, intent);
		activity.finish();
	}
	
	static boolean isWritableDirectory(File file)
	{
		// The checks short-circuit from left to right, so a null file returns false without
		// touching the file system.
		return (file != null) && file.isDirectory() && file.canRead() && file.canWrite();
	}

	/* UP */
	
	private void goUp()
	{
		File newDir = this.currentDir.getParentFile();
		
		// getParentFile returns null at the file system root, so going up from there does nothing.
		if(newDir != null)
		{
			this.currentDir = newDir;
			
			loadFileList();
		}
	}

	@Override
	public void onBackPressed()
	{
		 // Back never leaves this screen; only the home item (RESULT_CANCELED), the cancel button
		 // or a selection end it.
		 goUp();
	}
}
