/*
 * Shows the image files attached to one Fee as a grid and lets the user add them from the gallery
 * or the camera, view them, or delete them. The Fee arrives as the "Fee" extra, and its
 * attachments list holds lower-cased file names relative to storageDir, a DomoMeter/Images folder
 * on external storage. Picking a picture starts an activity for result with request code 1
 * (gallery) or 2 (camera). onActivityResult copies the chosen file into storageDir, adds its name
 * to the fee and saves the fee, which also refreshes the grid. The fee and the camera target Uri
 * are kept in the saved state, because the camera result may reach a recreated activity.
 */
package org.briritia.domometer;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;

import java.io.File;

import org.briritia.domometer.utils.DatabaseHelper;
import org.briritia.domometer.utils.FileUtils;
import org.briritia.domometer.utils.Helpers;
import org.briritia.domometer.utils.Maintenance;
import org.briritia.domometer.model.Fee;

public class AttachmentsListActivity extends SherlockActivity {
    static final String TAG = AttachmentsListActivity.class.getSimpleName();
    GridView gridView;  
    Fee fee;
    AttachmentsAdapter adapter;
    /**
     * File the camera app is asked to write to; it is set before request 2 starts and read when
     * that result arrives.
     */
    private Uri cameraUri = null;
    /**
     * Name of the grid item that the View and Delete context actions apply to.
     */
    String selectedFile = null;
    /**
     * When true, the context menu drops its View item.
     */
    boolean hideView = false;
    private boolean hasCamera = false;
    String storageDir = null;
    
    final void openAttachment(String fileName){
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);        
        Uri data = FileUtils.getUri(storageDir + fileName);        
        intent.setDataAndType(data, "image/*");
        startActivity(intent);
    }
    
    /**
     * Invalidates the adapter, hands it the fee's current attachment list, then notifies a change
     * so the grid redraws from that list.
     */
    private void refreshGrid(){
        adapter.notifyDataSetInvalidated();
        adapter.setItems(fee.attachments);
        adapter.notifyDataSetChanged();
    }
    
    /**
     * The fee returned by saveFee replaces the field, so later saves and the saved state use that
     * returned copy. The grid is refreshed from it, and Maintenance.update receives the fee's
     * date.
     */
    final void saveFee() {
        //  Save to database
        DatabaseHelper mHelper = new DatabaseHelper(this);
        mHelper.open();
        this.fee = mHelper.saveFee(fee);
        mHelper.close();
        //  Refresh UI
        refreshGrid(); 
        Maintenance.update(fee.date);
    }    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // srcPath stays null for an unknown request code, a cancelled pick, or a path FileUtils
        // cannot resolve, and then nothing is copied.
        String srcPath = null;
        if (requestCode == 1){
            //  Get file from gallery
            if (resultCode == RESULT_OK) { 
                Uri uri = data.getData();                    
                srcPath = FileUtils.getPath(this, uri);
            }            
        } else if (requestCode == 2) {
            //  Get file from camera
            if (resultCode == RESULT_OK) {  
                // The camera picture is located through cameraUri, not through the returned
                // Intent.
                srcPath = FileUtils.getPath(this, cameraUri);
            }            
        }
        if (srcPath != null){
            File srcFile = new File(srcPath);
            // Names are lower-cased, so a source "IMG_01.JPG" becomes "img_01.jpg" in storageDir.
            File dstFile = new File(storageDir + srcFile.getName().toLowerCase());
            String fileName = dstFile.getName().toLowerCase();
            // A fresh name from createImageFile is used when the fee already lists this name or a
            // different file already sits at the destination. A destination that equals the source
            // path, as with a camera file created in storageDir, keeps its name.
            if (fee.attachments.contains(fileName) || (dstFile.exists() && !dstFile.equals(srcFile))){
                //  Avoidance of duplicate names
                dstFile = FileUtils.createImageFile(storageDir);
                fileName = dstFile.getName().toLowerCase();
            }
            //  Copy
            boolean res = FileUtils.copyFile(srcFile, dstFile);
            // When the first copy fails, the path-based copy in FileUtils is a second attempt;
            // only when both fail is the toast shown and the fee left unchanged.
            if (!res){
                //  Try slow copying
                res = FileUtils.copyFileByPath(srcFile.getAbsolutePath(), dstFile.getAbsolutePath());
            }
            if (res){
                //  Add to list of attachments
                fee.attachments.add(fileName);                
                // The name is added only after a successful copy, so this path adds no name
                // without its file.
                saveFee();
            } else {
                Toast.makeText(this, getString(R.string.add_attachment_error), 
                        Toast.LENGTH_SHORT).show();
            }            
        }        
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        supportInvalidateOptionsMenu();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_attachments_list_item_delete){                  
            // Captured in a final local so the delete listener keeps the file chosen now, even if
            // selectedFile changes before the user answers.
            final String fileName = selectedFile;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.dialog_delete_attachment_confirm)
            .setCancelable(false)
            .setTitle(R.string.warning)
            .setPositiveButton(android.R.string.yes, new DeleteAttachmentListener(this, fileName))
            .setNegativeButton(android.R.string.no, new CancelAttachmentDeleteListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        } else if (id == R.id.menu_attachments_list_item_view){
            openAttachment(selectedFile);
        }
        return super.onContextItemSelected(item);
    }   

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.attachments_list_layout);
        
        Intent intent = getIntent();
        // The "Fee" extra is required: fee.date and fee.service are read right below. A screen
        // made again takes the fee and the camera's target from its saved state.
        fee = (Fee) intent.getSerializableExtra("Fee");
        if (savedInstanceState != null) {
            fee = (Fee) savedInstanceState.getSerializable("Fee");
            cameraUri = savedInstanceState.getParcelable("CameraUri");
        }
        
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.attachments_list_title));
        actionBar.setSubtitle(Helpers.formatDate(this, fee.date) + " / " + 
                fee.service.name);
        actionBar.setHomeButtonEnabled(true);
        
        // The trailing slash lets names be appended directly, as in storageDir + fileName.
        storageDir = String.format("%s/DomoMeter/Images/", Environment.getExternalStorageDirectory().getAbsolutePath());        
        //  Has camera?
        hasCamera = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
        
        adapter = new AttachmentsAdapter(this, storageDir);

        gridView = (GridView) findViewById(R.id.grid);
        gridView.setAdapter(adapter);
        // A long press opens the context menu built in onCreateContextMenu.
        registerForContextMenu(gridView); 
        gridView.setLongClickable(true);
        gridView.setOnItemLongClickListener(new AttachmentLongClickListener(this));
        gridView.setOnItemClickListener(new AttachmentClickListener(this));
        
        View emptyView = findViewById(R.id.empty);
        gridView.setEmptyView(emptyView);
        TextView emptyText = (TextView) findViewById(R.id.empty_text);
        // The empty-grid hint and the options menu both pick their resource by hasCamera.
        emptyText.setText(Html.fromHtml(getString(hasCamera ?
                R.string.attachments_list_empty_with_camera : R.string.attachments_list_empty_no_camera)));

        // Fills the grid from fee.attachments; the adapter must already exist, so this comes last.
        refreshGrid();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the fee and the camera target so onCreate can restore them after the activity is
        // recreated, which can happen while the camera app is in front.
        outState.putSerializable("Fee", fee);
        outState.putParcelable("CameraUri", cameraUri);
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        menu.setHeaderTitle(R.string.menu_actions);
        android.view.MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_attachments_list_item, menu); 
        if (hideView){
            menu.removeItem(R.id.menu_attachments_list_item_view);
        }        
        super.onCreateContextMenu(menu, v, menuInfo);
    }    
      
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        com.actionbarsherlock.view.MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(hasCamera ? R.menu.menu_attachments_list_with_camera : 
            R.menu.menu_attachments_list_no_camera, menu);
        return super.onCreateOptionsMenu(menu);
    }      
    
    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.menu_attachments_list_add_from_gallery){
            //  Create intent to open Gallery
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Request code 1 routes the result to the gallery branch of onActivityResult; the
            // chooser lets the user pick the app that supplies the image.
            startActivityForResult( Intent.createChooser(intent, 
                    getString(R.string.menu_attachments_list_add_from_gallery)), 1);
        } else if (id == R.id.menu_attachments_list_add_from_camera){
            //  Create intent to open Camera
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The target file is created in storageDir before the camera starts and remembered in
            // cameraUri, because onActivityResult reads the picture from there for request code 2.
            File file = FileUtils.createImageFile(storageDir);
            cameraUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            intent.putExtra("return-data", true);
            startActivityForResult(Intent.createChooser(intent, 
                    getString(R.string.menu_attachments_list_add_from_camera)), 2);
        }
        return super.onOptionsItemSelected(item);
    }
    
}
