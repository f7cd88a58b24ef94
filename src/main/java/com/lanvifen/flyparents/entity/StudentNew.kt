package com.lanvifen.flyparents.entity

import java.io.Serializable

/**
 * Every field has a default, so a StudentNew can be built with no arguments, and a missing value
 * reads as "", 0 or false instead of null. Java serialization needs VipPower to be Serializable
 * too, or writing this object fails at runtime. copy() is shallow, so the group list and vip_power
 * stay shared with the original.
 */
data class StudentNew(
    var uid:String="",//uid, 用户id
    var nicename:String="",//nicename, 用户昵称
    var username:String="",//username, 用户名
    var className:String="",//className, 小孩班级名称
    var schoolName:String="",//schoolName, 小孩学校名称
    var region:String="",//region, 学校地区
    var gender:String="",//gender, 用户性别
    var logo:String="",//logo, 用户头像地址
    var birth:String="",//birth, 用户生日
    var actor:String="",//actor, 用户角色
    var vip_status:Boolean=false,
    var tags:String="",//tags, 用户的标签
    var ptype:String="",

    var borough_id:String="",//borough_id, borough 名称标识
    var borough_name:String="",//borough_name, borough名称
    var city_id:String="",//city_id, 城市 id
    var city_name:String="",//city_name, 城市名称
    var class_id:String="",//class_id, 班级ID
    var classes:String="",//classes, 班级名称
    var createtimes:String="",//createtimes, 账号创建时间
    var dob:String="",//dob, 生日
    var email:String="",//email, 邮箱
    var grade:String="",//grade, 年级code
    var group:MutableList<String> = ArrayList(),//group, 用户组列表
    var lasttimes:String="",//lasttimes, 用户最后次登录时间
    var logo_40:String="",//logo_40, 用户40的logo
    var logo_60:String="",//logo_60, 用户60的logo
    var logo_130:String="",//logo_130, 用户130的logo
    var method_from:String="",//method_from, 注册来源
    var province_id:String="",//province_id, 省 id
    var province_name:String="",//province_name,  省名称
    var ptel:String="",
    var school:String="",//school, 学校名称
    var school_id:String="",//school_id, 学校id
    var section:String="",//section, 阶段code
    var student_code:String="",//student_code, 小孩code
    var student_no:String="",//student_no, 小孩学号
    var tel:String="",//tel, 用户phone
    var times:String="",//times, 用户登录次数
    var type:String="",//type, 用户类型
    var vip_power: VipPower = VipPower(),
    var credit:Int=0,
    var first:String="",
    var is_bao:Int=0,
    var pname:String="",
    var is_bind:Boolean=false
):Serializable
