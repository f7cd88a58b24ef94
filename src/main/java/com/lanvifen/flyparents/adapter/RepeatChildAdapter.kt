/*
 * Lists students that match a search and lets the parent pick one to bind. Tapping a row's select
 * button posts a search for that student's username along with the password stored by setItems.
 * showBindOrSearch then shows a dialog if the student is already bound, or otherwise opens
 * BindSearch with the student. setItems must run before any tap so that pwd holds the value sent
 * with each search.
 */
package com.lanvifen.flyparents.adapter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.activity.usercenter.mychildren.BindSearch
import com.lanvifen.flyparents.activity.usercenter.mychildren.MyChildrenAct
import com.lanvifen.flyparents.config.ApiUrls
import com.lanvifen.flyparents.config.RuntimeFlags
import com.lanvifen.flyparents.entity.StudentNew
import com.lanvifen.flyparents.entity.UserBean
import com.lanvifen.flyparents.http.JsonBuilder
import com.lanvifen.flyparents.ui.dialog.DialogFactoryHolder
import com.lanvifen.flyparents.ui.dialog.DialogOptions
import com.lanvifen.flyparents.utils.BreathAnimationUtils
import com.lanvifen.flyparents.utils.HttpRequestWrapper
import com.lanvifen.flyparents.utils.HttpUtils
import com.lanvifen.flyparents.utils.SharePrenceUtil
import kotlinx.android.synthetic.main.item_repeat_child_list.view.*

class RepeatChildAdapter : ItemClickAdapter<RepeatChildAdapter.RepeatChildHolder, StudentNew>() {
   private val items = mutableListOf<StudentNew>()
   // Assigned in showBindOrSearch just before show(), so the dismiss calls inside its callbacks
   // refer to the dialog they belong to.
   private lateinit var dialog: Dialog
   private var pwd = ""
   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RepeatChildHolder {
      return RepeatChildHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_repeat_child_list, parent, false))
   }

   override fun getItemCount() = items.size

   override fun onBindViewHolder(holer: RepeatChildHolder, position: Int) {
      BreathAnimationUtils.clickScaleAnim(holer.itemView.repeat_child_select_btn)
      holer.bindData(items[position])
      holer.itemView.repeat_child_select_btn.setOnClickListener {
         // The item is read from items when the button is tapped, using the position captured at
         // bind time.
         searchStudent(items[position].username, holer.itemView.context)
      }
   }

   private fun showBindOrSearch(studentByCode: StudentNew?, context: Context) {
      // A null result or an empty uid means no match, and nothing is shown.
      if (studentByCode != null && studentByCode.uid != "") {
         if (studentByCode.is_bind) {
            dialog = DialogFactoryHolder.getFactory().createDialogWithCallbacks(context, DialogOptions(1, contentTextString = "您已添加了" + studentByCode.nicename + ",不用重复添加", cancelTexString = "知道了", confirmTextString = "去看看"), {
               dialog.dismiss()
            }, {
               dialog.dismiss()
               // Confirm dismisses the dialog and opens MyChildrenAct with the student's uid,
               // while cancel only dismisses.
               val intent = Intent(context, MyChildrenAct::class.java)
               intent.putExtra("uid", studentByCode.uid)
               context.startActivity(intent)
            })
            dialog.show()
         } else {
            val intent = Intent(context, BindSearch::class.java)
            val bundle = Bundle()
            // The whole StudentNew is passed as a Serializable extra under "studentcode", and
            // RuntimeFlags.cachedKey is set before the activity starts.
            bundle.putSerializable("studentcode", studentByCode)
            bundle.putString("test", "测试")
            intent.putExtras(bundle)
            RuntimeFlags.cachedKey = "翼课号绑定"
            context.startActivity(intent)
         }
      }
   }
   private fun searchStudent(ycCode: String, context: Context) {
      val userBean: UserBean = SharePrenceUtil.getUserBean(context.applicationContext)
      val http = HttpRequestWrapper()
      // The search sends the logged-in user's uid from shared preferences, the tapped username and
      // the stored pwd, which stays empty until setItems gives it a value.
      val params = mapOf("uid" to userBean.uid, "type" to "1", "uname" to ycCode, "password" to pwd)
      // 152 is passed through and comes back as the where argument of both callbacks.
      http.reqPostParams(ApiUrls.SEARCH_STUDENT_NEW, params, 152, object : HttpRequestWrapper.SimpleReqCallBack {
         override fun onSuccess(result: String, where: Int) {
            try {
               val list = JsonBuilder.toObjectArray(result, StudentNew::class.java)
               var studentByCode: StudentNew? = null
               if (!list.isNullOrEmpty()){
                  // Only the first student of the parsed array is used, and an empty or null list
                  // leaves studentByCode null.
                  studentByCode = list[0]
               }
               showBindOrSearch(studentByCode, context)
            } catch (e: Exception) {
               e.printStackTrace()
            }


         }

         override fun onFailure(errorCode: Int, result: String, where: Int) {
            HttpUtils.showFailureResult(context, result, true)

         }
      }, true)
   }

   fun setItems(data: MutableList<StudentNew>,pwd: String){
      items.clear()
      items.addAll(data)
      this.pwd = pwd
      notifyDataSetChanged()
   }
   class RepeatChildHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      fun bindData(data: StudentNew) {
         // The row label joins the nickname and the username, so "A" and "123" give "A（翼课号：123）".
         val studentName = data.nicename + "（翼课号：" + data.username + "）"
         itemView.repeat_class_name_tv.text = data.className
         itemView.repeat_child_name_tv.text = studentName
      }
   }

}
