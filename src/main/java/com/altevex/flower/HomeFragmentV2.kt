/*
 * Acts as a second home screen. A banner opens the camera in plant-recognition mode, three image
 * tiles open fixed documents in WebPage, and four function tiles open CommonAct with a page_type
 * extra. The camera route is gated on the CAMERA permission. If the permission is already granted
 * it goes straight to CameraActivity. If not, a confirm dialog runs, and a persisted "reject" flag
 * in SPUtils decides whether to ask the system again or send the user to the app's settings page.
 */
package com.altevex.flower

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.altevex.flower.model.Image2Txt
import com.altevex.flower.model.db.ResultHistoryDao
import com.luck.picture.lib.tools.ToastUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.tbruyelle.rxpermissions2.RxPermissions

class HomeFragmentV2 : Fragment() {

    var resultDao: ResultHistoryDao? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resultDao = ResultHistoryDao(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home_layout2, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.iv_banner).setOnClickListener{
            //调整至相机活动界面
            if(!PermissionUtils.isGranted(Manifest.permission.CAMERA)){
                QMUIDialog.MessageDialogBuilder(activity)
                    .setMessage("此功能需要相机权限拍摄照照片用于识别植物，是否打开相机权限？")
                    .addAction(
                        QMUIDialogAction(
                            "取消"
                        ) { dialog, index -> dialog.dismiss() })
                    .addAction(
                        QMUIDialogAction(
                            "确定"
                        ) { dialog, _ ->
                            dialog.dismiss()
                            // getBoolean defaults to false, so the first confirm always asks the
                            // system. After a denial sets the flag, later confirms skip the
                            // request and open settings.
                            if(!SPUtils.getInstance().getBoolean("reject")){
                                RxPermissions(requireActivity())
                                    .request(Manifest.permission.CAMERA)
                                    .subscribe { aBoolean ->
                                        if (aBoolean){
                                            // A grant clears the flag before opening the camera in
                                            // plant mode.
                                            SPUtils.getInstance().put("reject",false)
                                            val intent = Intent(activity, CameraActivity::class.java)
                                            intent.putExtra("data_key_type", Image2TxtResultAct.RESULT_TYPE_PLANT)
                                            intent.putExtra("data_key_data", Image2Txt("https://aip.baidubce.com/rest/2.0/image-classify/v1/plant", "植物识别"))
                                            startActivity(intent)
                                        }
                                        if (!aBoolean){
                                            // A denial is remembered for the next confirm, and a
                                            // toast asks the user to enable the camera.
                                            SPUtils.getInstance().put("reject",true)
                                            ToastUtils.s(activity,"请打开相机权限")
                                        }
                                    }
                            }else{
                                // Opens this app's system details page. The flag stays true, but
                                // once the permission is granted there, the isGranted check above
                                // bypasses the dialog and the flag is no longer read.
                                AppUtils.launchAppDetailsSettings()
                            }
                        })
                    .create()
                    .show()
            }else{
                // Same extras as the post-grant path, so both routes open the camera identically;
                // change them together.
                val intent = Intent(activity, CameraActivity::class.java)
                intent.putExtra("data_key_type", Image2TxtResultAct.RESULT_TYPE_PLANT)
                intent.putExtra("data_key_data", Image2Txt("https://aip.baidubce.com/rest/2.0/image-classify/v1/plant", "植物识别"))
                startActivity(intent)
            }

        }
        view.findViewById<ImageView>(R.id.d1).setOnClickListener(){
           // context is null after detach; the safe call then starts nothing.
           val intent = Intent(this@HomeFragmentV2.context,WebPage::class.java)
            intent.putExtra("data:link","https://docs.example/docs/doc1")
            context?.startActivity(intent)
        }

        view.findViewById<ImageView>(R.id.d2).setOnClickListener(){
            val intent = Intent(this@HomeFragmentV2.context,WebPage::class.java)
            intent.putExtra("data:link","https://docs.example/docs/doc2")
            context?.startActivity(intent)
        }

        view.findViewById<ImageView>(R.id.d3).setOnClickListener(){
            val intent = Intent(this@HomeFragmentV2.context,WebPage::class.java)
            intent.putExtra("data:link","https://docs.example/docs/doc3")
            context?.startActivity(intent)
        }

        view.findViewById<LinearLayout>(R.id.func1).setOnClickListener(){
            // The four func tiles differ only in the page_type string passed to CommonAct.
            val intent = Intent(this.activity,CommonAct::class.java)
            intent.putExtra("page_type","page_type_kepu")
            startActivity(intent)
        }
        view.findViewById<LinearLayout>(R.id.func2).setOnClickListener(){
            val intent = Intent(this.activity,CommonAct::class.java)
            intent.putExtra("page_type","page_type_yh")
            startActivity(intent)
        }
        view.findViewById<LinearLayout>(R.id.func3).setOnClickListener(){
            val intent = Intent(this.activity,CommonAct::class.java)
            intent.putExtra("page_type","page_type_fz")
            startActivity(intent)
        }
        view.findViewById<LinearLayout>(R.id.func4).setOnClickListener(){
            val intent = Intent(this.activity,CommonAct::class.java)
            intent.putExtra("page_type","page_type_ys")
            startActivity(intent)
        }
    }
}
