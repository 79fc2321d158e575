/*
 * Test screen that queues two fixed download tasks and shows the active tasks in a list. Tapping a
 * row toggles that task. The activity observes DownloadController only between onResume and
 * onPause. Each update is posted to the UI thread, redraws the list and closes any open context
 * menu once the task count falls.
 */
package com.zaldenex.modulemyclass.mvp.view.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.other.AppLogger;
import com.calsalia.easydev.other.permission.PermissionListener;
import com.zaldenex.ccdownloadlib.downloadutil.DownloadController;
import com.zaldenex.ccdownloadlib.downloadutil.DownloadTask;
import com.zaldenex.modulemyclass.R;
import com.zaldenex.modulemyclass.adapter.DownloadListAdapter;

import java.util.List;

public class CcdrmDownloadTestActivity extends AppCompatActivity implements DownloadController.Observer{

   /**
    * The adapter wraps the same list object returned by getActiveTasks in onCreate; refreshList
    * only notifies it and never fetches a new list.
    */
   private DownloadListAdapter adapter;
   ListView listView;
   private List<DownloadTask> tasks;
   /**
    * Holds the last menu built, so update can close it when a task disappears under it.
    */
   ContextMenu contextMenu;
   View.OnCreateContextMenuListener contextMenuListener = new View.OnCreateContextMenuListener() {
      @Override
      public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
         contextMenu=menu;
         menu.setHeaderTitle("操作");
         // Adds a single "Delete" item under the "Actions" header, with group id 20000000, item id
         // 0 and order 0.
         menu.add(0+20000000, 0,0, "删除");
      }
   };

   AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         //toggle
         DownloadController.toggleTask(position);
         refreshList();
      }
   };

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_ccdrm_download_test);
      final String [] taskIds = new String [] {
              "28C892653D1EC5B79C33DC5901307461",
              "FB58C9501E3967E69C33DC5901307461"};
      AppHelper.getPermissionHelper().requestPermissions(this, new PermissionListener() {
         @Override
         public void onGranted(String grantedPermission) {
            // Tasks are queued only after both storage permissions are granted, using each id as
            // both arguments of addTask.
            for(int i=0;i<taskIds.length;++i){
               String taskId = taskIds[i];
               DownloadController.addTask(taskId,taskId);
            }
         }

         @Override
         public void onDenied(String deniedPermission) {

         }

         @Override
         public void onDeniedWithNeverAsk(String deniedPermissionWithNeverAsk) {

         }
      }, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
      Toast.makeText(this,"文件已加入下载队列",Toast.LENGTH_SHORT).show();
      listView = (ListView) findViewById(R.id.ccdrm_test_listview);
      listView.setOnItemClickListener(itemClickListener);
      listView.setOnCreateContextMenuListener(contextMenuListener);
      tasks = DownloadController.getActiveTasks();
      AppLogger.error("downloadingInfos:"+tasks.toString());
      adapter = new DownloadListAdapter(this, tasks);
      listView.setAdapter(adapter);
   }

   private void refreshList(){
      adapter.notifyDataSetChanged();
      listView.invalidate();
   }
   @Override
   public void update() {
      runOnUiThread(new Runnable() {
         @Override
         public void run() {
            // Controller callbacks may come from a worker thread, so the list refresh and menu
            // close run inside runOnUiThread.
            refreshList();
            AppLogger.error("update");
            int i = DownloadController.getActiveTasks().size();
            // Example: lastCount is 2 and a task is removed, so i is 1; lastCount becomes 1 and
            // the open menu closes. If the count grows, lastCount stays unchanged.
            if(i<lastCount){
               lastCount=i;
               if(contextMenu!=null){
                  contextMenu.close();
               }
            }
         }
      });
   }

   @Override
   public void onPause() {
      // 注销观察者
      DownloadController.removeObserver(this);
      super.onPause();
   }

   @Override
   public void onResume() {
      // The baseline count is taken before the observer is registered, so the first update
      // compares against the current number of tasks.
      lastCount=DownloadController.getActiveTasks().size();
      // 注册观察者
      DownloadController.addObserver(this);
      super.onResume();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   /**
    * Task count recorded at onResume, or after the last drop, for the comparison in update.
    */
   int lastCount=0;
}
