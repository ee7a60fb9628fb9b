/*
 * Acts as a home screen whose tiles start image recognition, open web pages or switch the host's
 * tab. The album route runs openAlbum, then scanLocal, then a DetectObjTask against the general
 * endpoint. On success it records a history row through resultDao and then opens
 * Image2ObjResultAct with the parsed response. The camera tiles do not detect anything here; they
 * start CameraActivity with a type extra and an endpoint payload. resultDao is created in
 * onCreate, so it exists before any click can reach scanLocal.
 */
package com.altevex.flower

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.altevex.flower.ad.AdSdk
import com.altevex.flower.model.Image2Txt
import com.altevex.flower.model.ImageDetectData
import com.altevex.flower.model.getRecSkillData
import com.altevex.flower.model.db.ResultHistoryDao
import com.altevex.flower.model.db.ResultHistoryTableBean
import com.altevex.flower.net.DetectObjBack
import com.altevex.flower.net.DetectObjTask
import com.altevex.flower.net.Url
import com.altevex.flower.utils.GlideEngine
import com.altevex.flower.v2.MainActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import rxhttp.wrapper.utils.GsonUtil

class HomeFragment : Fragment() {

    /**
     * Nullable and assigned once in onCreate. The success callback uses a safe call, so a null dao
     * only skips the history insert and still opens the result screen.
     */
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
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_home_layout, container, false)
    }


    /**
     * The path comes straight from the picker and may be null; it is passed on unchanged. The
     * endpoint is always the general one, whatever tile led here.
     */
    private fun scanLocal(path: String?) {
        DetectObjTask<ImageDetectData>(
            requireActivity(),
            path,
            Url.general_basic
        )
            .start(
                object : DetectObjBack<ImageDetectData?>() {
                    override fun onSuccess(data: ImageDetectData?) {
                        // Fallback title for when the response has no result entries.
                        var title = "识别失败"
                        // Only the first result is used for the title, e.g. results [A, B] give
                        // A's keyword; a null data or an empty list keeps the fallback.
                        if (data?.result?.isNotEmpty() == true) {
                            title = data.result!![0].keyword!!
                        }
                        val bean = ResultHistoryTableBean()
                        bean.localPath = path
                        bean.title = title
                        // The row keeps the full response as JSON next to the local path, so the
                        // history entry holds everything the detection returned; time is epoch
                        // milliseconds.
                        bean.type = Image2ObjResultAct.RESULT_TYPE_GENERIC_LOCAL
                        bean.result = GsonUtil.toJson(data)
                        bean.time = System.currentTimeMillis()
                        // The insert comes before navigation, so the history row exists whether or
                        // not the result screen is used.
                        resultDao?.insertHistoryItem(bean)
                        val intent = Intent(activity, Image2ObjResultAct::class.java)
                        intent.putExtra("result_type", Image2ObjResultAct.RESULT_TYPE_GENERIC_LOCAL)
                        intent.putExtra("result_path", path)
                        // The whole parsed object travels as an extra, so ImageDetectData has to
                        // be a type Intent can carry (Serializable or Parcelable).
                        intent.putExtra("result_data", data)
                        startActivity(intent)
                    }

                    // On failure nothing is recorded and the screen does not change.
                    override fun onFail(msg: String?) {

                    }

                },
                ImageDetectData::class.java
            )
    }

    /**
     * Opens the gallery for images only, with at most one pick and thumbnails loaded through
     * Glide. The pick is handed to scanLocal.
     */
    fun openAlbum() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(1)
            .isPreviewVideo(false)
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: MutableList<LocalMedia?>) {
                    // With maxSelectNum(1) the first element is the only pick.
                    scanLocal(result[0]?.realPath)
                }

                // Cancelling leaves the screen unchanged.
                override fun onCancel() {
                }

            })

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The banner is requested each time the view is created, so it is placed into the current
        // view's ad_container.
        AdSdk.getInstance().showBanner(activity, requireView().findViewById(R.id.ad_container))
        (view.findViewById(R.id.iv_cell_things) as ImageView).setOnClickListener {
            val intent = Intent(view.context,WebPage::class.java)
            intent.putExtra("data:link","https://notes.example/fx/flower-guide")
            view.context.startActivity(intent)

        }
        (view.findViewById(R.id.iv_cell_guide) as ImageView).setOnClickListener {
            (activity as MainActivity).selectTab(1)
        }
        (view.findViewById(R.id.tv_app_name) as TextView).text = "养花大全"

        (view.findViewById(R.id.skill1) as LinearLayout).setOnClickListener{
            // The skill1 and skill2 handlers index getRecSkillData() directly, so it needs at least two
            // entries.
            val info = getRecSkillData()[0]
            val intent = Intent(view.context,WebPage::class.java)
            intent.putExtra("data:title",info.title)
            intent.putExtra("data:link",info.link)
            view.context.startActivity(intent)
        }
        (view.findViewById(R.id.skill2) as LinearLayout).setOnClickListener{
            // Second entry of the same list used by skill1.
            val info = getRecSkillData()[1]
            val intent = Intent(view.context,WebPage::class.java)
            intent.putExtra("data:title",info.title)
            intent.putExtra("data:link",info.link)
            view.context.startActivity(intent)
        }

        (view.findViewById(R.id.more) as TextView).setOnClickListener {
            (activity as MainActivity).selectTab(1)
        }
        (view.findViewById(R.id.iv_local) as LinearLayout).setOnClickListener {
            openAlbum()
        }
        (view.findViewById(R.id.iv_scan) as LinearLayout).setOnClickListener {
            // The let block does nothing once the fragment is detached, so no intent is built
            // without an activity.
            activity?.let {
                val intent = Intent(it, CameraActivity::class.java)
                // Type 0 carries the general endpoint, Url.general_basic, while the tiles below carry
                // their own. Each is an Image2Txt, which CameraActivity reads for every type.
                intent.putExtra("data_key_type", Image2ObjResultAct.RESULT_TYPE_GENERIC)
                intent.putExtra("data_key_data", Url.general_basic)
                it.startActivity(intent)
            }
        }

        (view.findViewById(R.id.iv_cell1) as ImageView).setOnClickListener {
            activity?.let {
                val intent = Intent(it, CameraActivity::class.java)
                intent.putExtra(
                    "data_key_type",
                    Image2TxtResultAct.RESULT_TYPE_FLOWER
                )
                intent.putExtra(
                    "data_key_data",
                    Image2Txt("https://aip.baidubce.com/rest/2.0/image-classify/v1/plant", "花卉识别")
                )
                it.startActivity(intent)
            }
        }


      (view.findViewById(R.id.iv_cell2) as ImageView).setOnClickListener {
            activity?.let {
                val intent = Intent(it, CameraActivity::class.java)
                intent.putExtra(
                    "data_key_type",
                    Image2TxtResultAct.RESULT_TYPE_ANIMAL
                )
                intent.putExtra(
                    "data_key_data",
                    Image2Txt("https://aip.baidubce.com/rest/2.0/image-classify/v1/animal", "动物识别")
                )
                it.startActivity(intent)
            }
        }
        (view.findViewById(R.id.iv_cell3) as ImageView).setOnClickListener {
            activity?.let {
                val intent = Intent(it, CameraActivity::class.java)
                intent.putExtra(
                    "data_key_type",
                    Image2TxtResultAct.RESULT_TYPE_PLANT
                )
                intent.putExtra(
                    "data_key_data",
                    Image2Txt("https://aip.baidubce.com/rest/2.0/image-classify/v1/plant", "植物识别")
                )
                it.startActivity(intent)
            }
        }
        (view.findViewById(R.id.iv_cell4) as ImageView).setOnClickListener {
            activity?.let {
                val intent = Intent(it, CameraActivity::class.java)
                intent.putExtra(
                    "data_key_type",
                    Image2TxtResultAct.RESULT_TYPE_FRUIT
                )
                intent.putExtra(
                    "data_key_data",
                    Image2Txt("https://aip.baidubce.com/rest/2.0/image-classify/v1/classify/ingredient", "果蔬识别")
                )
                it.startActivity(intent)
            }
        }


    }


}
