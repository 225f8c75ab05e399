/*
 * Turns the negative integer error codes reported by the device and P2P layer into user-facing tip
 * strings taken from the app's string resources. The constants split the codes into ranges by
 * area: system and P2P codes from -1 to -12, the SD-card code -1002, user management from -200 to
 * -209, general and sensor codes from -10000 to -10009, remote-control key tables from -10051 to
 * -10056, sub-devices from -10101 to -10103, scenes from -10201 to -10219, defence from -10301 to
 * -10310, presets from -10401 to -10402, and a data error at -100001. getErrorTipByErrorCode reads
 * the application Context from the UbiaApplication singleton and picks one resource per listed
 * code. It returns null for any code that is not below -1 or has no case, so every caller has to
 * handle a null tip.
 */
package com.tutk.IOTC;

import android.content.Context;

import com.findcam.findcam.R;
import com.sylato.UbiaApplication;

/**
 * Holds only static constants and one static method, so callers use it without making an instance.
 * Every constant is a static final int set from a literal, which makes it a compile-time constant;
 * that is what allows the constants to be used as case labels in the switch below. Changing one of
 * them to a computed value would break those labels at compile time.
 */
public final class ErrorCodeRegisterControl {
    /** 系统返回正确 */
    public static final int SYS_NO_ERROR = 0;
    /** 系统错误 */
    public static final int SYS_ERROR = -1;
    /** 系统超时错误 */
    public static final int SYS_ERROR_TIMEOUT = -2;

    /** 系统录像开始连接视频流个数超限 */
    public static final int SYS_ERROR_P2P_MISC_START_LINK_VIDEO_RESULT_LIMIT = -3;

    /** 系统录像数据停止错误，且为保存模式 */
    public static final int SYS_ERROR_P2P_MISC_STOP_LINK_VIDEO_CURRENT_IS_SAVE_MODE = -4;

    /** 系统录像登录用户不存在 */
    public static final int SYS_ERROR_P2P_MISC_LOGIN_USER_NO_EXIST = -5;

    /** 系统录像已经开始传送视频 */
    public static final int SYS_ERROR_P2P_MISC_ALREADY_START_LIVE_VIDEO = -6;

    /** 系统录像已经开始传送音频 */
    public static final int SYS_ERROR_P2P_MISC_ALREADY_START_LIVE_AUDIO = -7;

    /** 系统录像用户数超限 */
    public static final int SYS_ERROR_P2P_MISC_USER_ACCESS_LIMIT = -8;

    /** P2P返回的数据节点为空 */
    public static final int SYS_ERROR_P2P_DATA_NODE_NO_DATA = -9;

    /** P2P内存分配失败 */
    public static final int SYS_ERROR_P2P_MALLOC_MEMORY_FAIL = -10;

    /** 设备不是IP摄像机 */
    public static final int SYS_ERROR_P2P_THIS_DEVICE_IS_NOT_IP_CAMERA = -11;

    /** 设备为隐私模式 */
    public static final int SYS_ERROR_P2P_Privacy_model_CAMERA = -12;

    /** 无SD卡错误 */
    public static final int SYS_ERROR_HAICH_NO_SD = -1002;
    /** 数据错误 */
    public static final int DATA_ERROR = -100001;
    // 海测定义错误码
    public final static int HAICHERRORCORD = 1000;

    /** ******************用户管理错误***************************************************** */
    /**
     * 登录用户不存在
     */
    public static final int SYS_ERROR_USER_MANAGE_USER_IS_NOT_EXIST = -200;
    /**
     * 用户名或密码错误
     */
    public static final int SYS_ERROR_USER_MANAGE_LOGIN_PASSWORD_ERROR = -201;
    /**
     * 等待注册用户ID
     */
    public static final int SYS_ERROR_USER_MANAGE_IS_WAIT_REGISTER_USER = -202;
    /**
     * 参数错误
     */
    public static final int SYS_ERROR_USER_MANAGE_PARAM = -203;
    /**
     * 不能输入原始密码
     */
    public static final int SYS_ERROR_USER_MANAGE_OLD_PASSWORD = -204;
    /**
     * 不是管理员用户
     */
    public static final int SYS_ERROR_USER_MANAGE_IS_NOT_ADMIN_USER = -205;
    /**
     * 用户已存在
     */
    public static final int SYS_ERROR_USER_MANAGE_USER_IS_EXIST = -206;
    /**
     * 未初始化
     */
    public static final int SYS_ERROR_USER_MANAGE_IS_NOT_INIT = -207;
    /**
     * 设置超时
     */
    public static final int SYS_ERROR_USER_MANAGE_IS_TIMEOUT = -208;
    /**
     * 用户未认证
     */
    public static final int SYS_ERROR_USER_MANAGE_IS_UNAOTH = -209;
    /** ********************************************************** */
    /** *******************通用的错误*********************** */
    /**
     * 设备不支持ZigBee
     */
    public static final int DEVICE_NOT_SUPPORT_ZIGBEE = -10001;
    /**
     * 无参数传递进函数中
     */
    public static final int FUN_PARAMETERS_IS_NULL = -10000;
    /** *************************************** */

    // ------------------传感器帐号存储错误码-----------------------
    /**
     * 传感器索引超过最大范围
     */
    public final static int SENSOR_INDEX_TOO_BIG_ERROR = -10002;
    /**
     * 传感器无效
     */
    public final static int SENSOR_INDEX_INVALID = -10003;
    /**
     * 传感器的通道号超过范围
     */
    public final static int SENSOR_CHANNEL_INDEX_TOO_BIG_ERROR = -10004;
    /**
     * 传感器索引超过传感器帐号存储端最大范围
     */
    public final static int SENSOR_INDEX_INTAB_TOO_BIG_ERROR = -10005;
    /**
     * 设备端传感器帐号存储已满
     */
    public final static int SAVE_NEW_SENSOR_INDEX_IS_FULL = -10006;
    /**
     * 传感器索引已经存在无需重复添加
     */
    public final static int SAVE_NEW_SENSOR_INDEX_EXIST = -10007;
    /**
     * 传感器名为空
     */
    public final static int SAVE_NEW_SENSOR_NAME_IS_NULL = -10008;
    /**
     * 传感器名为空
     */
    public final static int SENSOR_NAME_IS_NULL = -10009;
    /** ************************************************ */

    /** *******************子设备帐号管理错误码*********************** */
    /**
     * 子设备帐号管理表满
     */
    public final static int SUBDEV_TAB_IS_FULL = -10101;
    /**
     * 子设备索引号超出最大范围
     */
    public final static int SUBDEV_INDEX_IS_TOO_BIG_ERROR = -10102;
    /**
     * 子设备索引号失效
     */
    public final static int SUBDEV_INDEX_IS_DISABLE = -10103;

    /** **************************************** */
    /** *********************客控主机管理******************* */
    /**
     * 遥控器表索引超出范围
     */
    public final static int IR_KEY_TAB_INDEX_TOO_BIG_ERROR = -10051;
    /**
     * 遥控器表无效
     */
    public final static int IR_KEY_TAB_DISABLE = -10052;
    /**
     * 添加名字为空
     */
    public final static int IR_KEY_TAB_NAME_IS_NULL = -10053;
    /**
     * 状态超出
     */
    public final static int IR_KEY_TAB_TYPE_TOO_BIG_ERROR = -10054;
    /**
     * 添加按键失败
     */
    public final static int IR_KEY_TAB_ADD_KEY_FAILED = -10055;
    /**
     * 遥控器表已满
     */
    public final static int IR_KEY_TAB_IS_FULL = -10056;
    /** ****************************************************** */

    /** *****************场景错误******************** **/
    /**
     * 场景下标超过最大范围
     */
    public final static int SCENE_INDEX_TOO_BIG_ERROR = -10201;
    /**
     * 场景被禁用
     */
    public final static int SCENE_INDEX_DISABLE = -10202;
    /**
     * 场景索引无效
     */
    public final static int SCENE_INDEX_INVALID = -10203;
    /**
     * 场景重复激活
     */
    public final static int SAME_SCENE_ACT_TOO_OFTEN = -10204;
    /**
     * 场景激活过于频繁
     */
    public final static int DIFFERENT_SCENE_ACT_TOO_OFTEN = -10205;
    /**
     * 场景类型错误
     */
    public final static int SCENE_TYPE_ERROR = -10206;
    /**
     * 场景已存在传感器
     */
    public final static int SCENE_ADD_SENSOR_EXIST = -10207;
    /**
     * 场景修改的传感器已存在
     */
    public final static int SCENE_MODIFY_SENSOR_EXIST = -10209;
    /**
     * 现场已经存在添加
     */
    public final static int LINKSCENE_ADD_LIVESCENE_EXIST = -10210;
    /**
     * 新场景为空
     */
    public final static int SCENE_NEW_NAME_IS_NULL = -10211;
    /**
     * 场景过长
     */
    public final static int SCENE_NEW_NAME_TOO_LONG = -10212;
    /**
     * 场景报警传感器
     */
    public final static int LINKSCENE_ACTIVATE_SENSOR_NS_ERROR = -10213;
    /**
     * 场景添加传感器索引满
     */
    public final static int SCENE_ADD_SENSOR_INDEX_IS_FULL = -10214;
    /**
     * 创建新的场景错误
     */
    public final static int CREATE_NEW_SCENE_NODE_ERROR = -10215;
    /**
     * 执行对象类型错误
     */
    public final static int ACT_TARGET_TYPE_ERROR = -10216;
    /**
     * 执行对象索引不存在
     */
    public final static int ACT_TARGET_INDEX_NO_EXIST = -10217;
    /**
     * 同一个设备的同一个可调节项不允许同时添加
     */
    public final static int ADD_SAME_ACT_TARGET_NOT_ALLOW_IN_SAME_TIME = -10218;
    /**
     * 同一个设备的不同可调节项添加失败
     */
    public final static int ADD_DIFFERENT_ACT_TARGET_NOT_ALLOW_IN_SAME_TIME = -10219;
    /**
     * 创建新的场景索引满
     */
    public final static int CREATE_NEW_SCENE_INDEX_IS_FULL = -10208;
    /** ***********************************************************************************************/

    /** ******************************安防功能*********************************************************** */
    /**
     * 子设备UID为空
     */
    public static final int DEFENCE_SUBDEV_UID_IS_NULL = -10301;

    /**
     * 子设备名字为空
     */
    public static final int DEFENCE_SUBDEV_NAME_IS_NULL = -10302;

    /**
     * 子设备用户名为空
     */
    public static final int DEFENCE_SUBDEV_USER_NAME_IS_NULL = -10303;

    /**
     * 子设备用户密码为空
     */
    public static final int DEFENCE_SUBDEV_USER_PASSWD_IS_NULL = -10304;

    /**
     * 安防配置索引超出范围
     */
    public static final int DEFENCE_INDEX_TOO_BIG_ERROR = -10305;

    /**
     * 安防配置索引失效
     */
    public static final int DEFENCE_INDEX_IS_DISABLE = -10306;

    /**
     * 安防设备重复添加
     */
    public static final int DEFENCE_ADD_SUBDEV_HAVE_BEEN_USED = -10307;

    /**
     * 安防名字为空
     */
    public static final int DEFENCE_NAME_IS_NULL = -10308;

    /**
     * 安防配置已满
     */
    public static final int DEFENCE_INDEX_IS_FULL = -10309;

    /**
     * 传感器不在安防设备的安防配置里面
     */
    public static final int SENSOR_INDEX_NOT_IN_DEFENCE = -10310;
    /** *********************************************************************************************** */

    /** ***************************预置点错误********************************************************* */
    /**
     * 预置点索引超出最大范围
     */
    public static final int PRESET_INDEX_TOO_BIG_ERROR = -10401;

    /**
     * 预置点索引禁用
     */
    public static final int PRESET_INDEX_IS_DISABLE = -10402;
    /** *********************************************************************************************** */

    public static String getErrorTipByErrorCode(int code) {
        // Starts as null and is only replaced when the guard passes and a case matches, so null is
        // the method's "no tip" result. For example, code 0 (SYS_NO_ERROR) never enters the guard
        // and comes back as null, and so does any positive code.
        String errorTip = null;
        // 只对小于 SYS_ERROR 的错误码给出提示
        if (code < -1) {
            // The Context is fetched only once the guard passes, so success and non-error codes
            // never touch the application singleton. getString needs a Context to resolve
            // resources for the current locale. The application context is used, not an activity,
            // so the result is not tied to any screen. This line requires
            // UbiaApplication.getInstance() to return an instance that is already set up whenever
            // a negative code below -1 arrives.
            Context context = UbiaApplication.getInstance().getApplicationContext();
            // Case labels mix raw literals and the named constants declared above. Java rejects
            // duplicate labels at compile time, so each code can match at most one case, and the
            // order of the cases has no effect on the result. Codes with no case fall out of the
            // switch with errorTip still null. For example, -5
            // (SYS_ERROR_P2P_MISC_LOGIN_USER_NO_EXIST) and -10 (SYS_ERROR_P2P_MALLOC_MEMORY_FAIL)
            // pass the guard but produce no tip.
            switch (code) {
            /** ************************H264，解码错误部分********************************************************** */
            case -20003: // 内存不足
                // -20003 has no named constant in this class, so the literal is the only place
                // this code appears here. A code added later in the same way needs both a literal
                // label and a matching string resource.
                errorTip = context.getString(R.string.AV_ER_MEM_INSUFF);
                break;
            case -100001: // 数据错误
                // The literal -100001 is the same value as DATA_ERROR. Adding a second label that
                // uses the constant would be a duplicate label and would fail to compile.
                errorTip = context.getString(R.string.DATA_ERROR);
                break;
            case -3:
                // -3 is the value of SYS_ERROR_P2P_MISC_START_LINK_VIDEO_RESULT_LIMIT, written
                // here as a literal and matched against a generically named resource.
                errorTip = context.getString(R.string.error_tip_3);
                break;
            case -4:
                // -4 is the value of SYS_ERROR_P2P_MISC_STOP_LINK_VIDEO_CURRENT_IS_SAVE_MODE, also
                // written as a literal.
                errorTip = context.getString(R.string.error_tip_4);
                break;
            case -2:
                // -2 is SYS_ERROR_TIMEOUT. It is the largest code that passes the guard, since -2
                // < -1 holds.
                errorTip = context.getString(R.string.error_tip_2);
                break;
            case -1:
                errorTip = context.getString(R.string.error_tip_1);
                break;
            case -12: // 隐私模式
                // Of the P2P codes from -5 to -12, only the privacy-mode code -12 gets a tip. The
                // others fall through to null.
                errorTip = context.getString(R.string.SYS_ERROR_P2P_Privacy_model_CAMERA);
                break;
            /** ******************************************************************************* */

            /** ***********************子设备帐号管理错误码********************************************************** */
            case SUBDEV_TAB_IS_FULL: // 子设备帐号已满
                // Sub-device account codes are -10101, -10102 and -10103. Each one maps to the
                // resource with the same name as the constant.
                errorTip = context.getString(R.string.SUBDEV_TAB_IS_FULL);
                break;
            case SUBDEV_INDEX_IS_TOO_BIG_ERROR: // 子设备下标超出范围
                errorTip = context.getString(R.string.SUBDEV_INDEX_IS_TOO_BIG_ERROR);
                break;
            case SUBDEV_INDEX_IS_DISABLE:
                errorTip = context.getString(R.string.SUBDEV_INDEX_IS_DISABLE);
                break;
            /** ******************************************************************************* */

            /** ***********************传感器帐号管理错误码********************************************************** */
            case SAVE_NEW_SENSOR_NAME_IS_NULL: // 保存传感器时，传感器名称为空
                errorTip = context.getString(R.string.SAVE_NEW_SENSOR_INDEX_EXIST);
                break;
            case SAVE_NEW_SENSOR_INDEX_EXIST: // 传感器存在
                // Reached only for -10007. Sensor codes run from -10002 to -10009, and every one
                // of them has a case in this block.
                errorTip = context.getString(R.string.SAVE_NEW_SENSOR_INDEX_EXIST);
                break;
            case SAVE_NEW_SENSOR_INDEX_IS_FULL: // 传感器存储列表满
                // -10006: the device's sensor account store is full.
                errorTip = context.getString(R.string.SAVE_NEW_SENSOR_INDEX_IS_FULL);
                break;
            case SENSOR_INDEX_INTAB_TOO_BIG_ERROR: // 传感器存储列表超出范围
                // -10005: the sensor index is beyond what the device-side account store can hold.
                // This is a separate check from -10002 just below, which covers the overall sensor
                // index range.
                errorTip = context.getString(R.string.SENSOR_INDEX_INTAB_TOO_BIG_ERROR);
                break;
            case SENSOR_CHANNEL_INDEX_TOO_BIG_ERROR: // 传感器通道下标超出范围
                // -10004: the sensor's channel number is out of range.
                errorTip = context.getString(R.string.SENSOR_CHANNEL_INDEX_TOO_BIG_ERROR);
                break;
            case SENSOR_INDEX_INVALID: // 传感器无效
                // -10003: the sensor index refers to an invalid sensor.
                errorTip = context.getString(R.string.SENSOR_INDEX_INVALID);
                break;
            case SENSOR_INDEX_TOO_BIG_ERROR: // 传感器下标超出范围
                // -10002: the sensor index is beyond the overall maximum.
                errorTip = context.getString(R.string.SENSOR_INDEX_TOO_BIG_ERROR);
                break;
            case SENSOR_NAME_IS_NULL: // 传感器名字为空
                // -10009 uses its own resource, separate from -10008 above, even though both
                // constants carry the same descriptive comment.
                errorTip = context.getString(R.string.SENSOR_NAME_IS_NULL);
                break;
            case DEVICE_NOT_SUPPORT_ZIGBEE:
                // The general codes -10001 and -10000 sit next to the sensor range numerically, so
                // they are handled alongside it even though they are declared in the general
                // section.
                errorTip = context.getString(R.string.DEVICE_NOT_SUPPORT_ZIGBEE);
                break;
            case FUN_PARAMETERS_IS_NULL:
                // -10000 is reported when a function is called with no parameters. Like the other
                // cases, it resolves to the resource with the same name.
                errorTip = context.getString(R.string.FUN_PARAMETERS_IS_NULL);
                break;
            /** ***********************红外设备错误码 ******************************************************** */
            case IR_KEY_TAB_INDEX_TOO_BIG_ERROR:
                // Remote-control key table codes run from -10051 to -10056, and every one of them
                // has a case here.
                errorTip = context.getString(R.string.IR_KEY_TAB_INDEX_TOO_BIG_ERROR);
                break;
            case IR_KEY_TAB_DISABLE:
                errorTip = context.getString(R.string.IR_KEY_TAB_DISABLE);
                break;
            case IR_KEY_TAB_NAME_IS_NULL:
                errorTip = context.getString(R.string.IR_KEY_TAB_NAME_IS_NULL);
                break;
            case IR_KEY_TAB_TYPE_TOO_BIG_ERROR:
                errorTip = context.getString(R.string.IR_KEY_TAB_TYPE_TOO_BIG_ERROR);
                break;
            case IR_KEY_TAB_ADD_KEY_FAILED:
                errorTip = context.getString(R.string.IR_KEY_TAB_ADD_KEY_FAILED);
                break;
            case IR_KEY_TAB_IS_FULL:
                errorTip = context.getString(R.string.IR_KEY_TAB_IS_FULL);
                break;
            /** ******************************************************************************* */
            /** ***********************场景联动错误码 ******************************************************** */
            case SCENE_INDEX_TOO_BIG_ERROR:
                // Scene codes run from -10201 to -10219. CREATE_NEW_SCENE_INDEX_IS_FULL is
                // declared last but has the value -10208, which falls between -10207 and -10209.
                // Because switch order does not matter, its case at the end of this block still
                // matches correctly.
                errorTip = context.getString(R.string.SCENE_INDEX_TOO_BIG_ERROR);
                break;
            case SCENE_INDEX_DISABLE:
                errorTip = context.getString(R.string.SCENE_INDEX_DISABLE);
                break;
            case SCENE_INDEX_INVALID:
                errorTip = context.getString(R.string.SCENE_INDEX_INVALID);
                break;
            case SAME_SCENE_ACT_TOO_OFTEN:
                // -10204 and -10205 are separate rate-limit codes, one for repeated activation of
                // the same scene and one for switching between different scenes. Each has its own
                // resource.
                errorTip = context.getString(R.string.SAME_SCENE_ACT_TOO_OFTEN);
                break;
            case DIFFERENT_SCENE_ACT_TOO_OFTEN:
                errorTip = context.getString(R.string.DIFFERENT_SCENE_ACT_TOO_OFTEN);
                break;
            case SCENE_TYPE_ERROR:
                errorTip = context.getString(R.string.SCENE_TYPE_ERROR);
                break;
            case SCENE_ADD_SENSOR_EXIST:
                errorTip = context.getString(R.string.SCENE_ADD_SENSOR_EXIST);
                break;
            case SCENE_MODIFY_SENSOR_EXIST:
                errorTip = context.getString(R.string.SCENE_MODIFY_SENSOR_EXIST);
                break;
            case LINKSCENE_ADD_LIVESCENE_EXIST:
                errorTip = context.getString(R.string.LINKSCENE_ADD_LIVESCENE_EXIST);
                break;
            case SCENE_NEW_NAME_IS_NULL:
                errorTip = context.getString(R.string.SCENE_NEW_NAME_IS_NULL);
                break;
            case SCENE_NEW_NAME_TOO_LONG:
                // -10212 covers a new scene name that is too long. Only the device applies the
                // length limit; this method just maps the code to text.
                errorTip = context.getString(R.string.SCENE_NEW_NAME_TOO_LONG);
                break;
            case LINKSCENE_ACTIVATE_SENSOR_NS_ERROR:
                errorTip = context.getString(R.string.LINKSCENE_ACTIVATE_SENSOR_NS_ERROR);
                break;
            case SCENE_ADD_SENSOR_INDEX_IS_FULL:
                errorTip = context.getString(R.string.SCENE_ADD_SENSOR_INDEX_IS_FULL);
                break;
            case CREATE_NEW_SCENE_NODE_ERROR:
                errorTip = context.getString(R.string.CREATE_NEW_SCENE_NODE_ERROR);
                break;
            case ACT_TARGET_TYPE_ERROR:
                errorTip = context.getString(R.string.ACT_TARGET_TYPE_ERROR);
                break;
            case ACT_TARGET_INDEX_NO_EXIST:
                errorTip = context.getString(R.string.ACT_TARGET_INDEX_NO_EXIST);
                break;
            case ADD_SAME_ACT_TARGET_NOT_ALLOW_IN_SAME_TIME:
                // -10218 and -10219 both concern adding adjustable items of a device to a scene at
                // the same time. The first covers the same item and the second covers different
                // items.
                errorTip = context.getString(R.string.ADD_SAME_ACT_TARGET_NOT_ALLOW_IN_SAME_TIME);
                break;
            case ADD_DIFFERENT_ACT_TARGET_NOT_ALLOW_IN_SAME_TIME:
                errorTip = context.getString(R.string.ADD_DIFFERENT_ACT_TARGET_NOT_ALLOW_IN_SAME_TIME);
                break;
            case CREATE_NEW_SCENE_INDEX_IS_FULL:
                // -10208: the table of scene indexes is full when creating a new scene.
                errorTip = context.getString(R.string.CREATE_NEW_SCENE_INDEX_IS_FULL);
                break;
            /** ******************************************************************************* */

            /** ****************************安防错误******************************************************** */

            case DEFENCE_SUBDEV_UID_IS_NULL:
                // Defence codes run from -10301 to -10310, and each one maps to the resource with
                // the same name.
                errorTip = context.getString(R.string.DEFENCE_SUBDEV_UID_IS_NULL);
                break;
            case DEFENCE_SUBDEV_NAME_IS_NULL:
                errorTip = context.getString(R.string.DEFENCE_SUBDEV_NAME_IS_NULL);
                break;
            case DEFENCE_SUBDEV_USER_NAME_IS_NULL:
                errorTip = context.getString(R.string.DEFENCE_SUBDEV_USER_NAME_IS_NULL);
                break;
            case DEFENCE_SUBDEV_USER_PASSWD_IS_NULL:
                errorTip = context.getString(R.string.DEFENCE_SUBDEV_USER_PASSWD_IS_NULL);
                break;
            case DEFENCE_INDEX_TOO_BIG_ERROR:
                errorTip = context.getString(R.string.DEFENCE_INDEX_TOO_BIG_ERROR);
                break;
            case DEFENCE_INDEX_IS_DISABLE:
                errorTip = context.getString(R.string.DEFENCE_INDEX_IS_DISABLE);
                break;
            case DEFENCE_ADD_SUBDEV_HAVE_BEEN_USED:
                // -10307 is returned when a sub-device that is already in use is added again.
                errorTip = context.getString(R.string.DEFENCE_ADD_SUBDEV_HAVE_BEEN_USED);
                break;
            case DEFENCE_NAME_IS_NULL:
                errorTip = context.getString(R.string.DEFENCE_NAME_IS_NULL);
                break;
            case DEFENCE_INDEX_IS_FULL:
                errorTip = context.getString(R.string.DEFENCE_INDEX_IS_FULL);
                break;
            case SENSOR_INDEX_NOT_IN_DEFENCE:
                // -10310: the sensor is not part of the defence device's configuration.
                errorTip = context.getString(R.string.SENSOR_INDEX_NOT_IN_DEFENCE);
                break;
            /** ****************************User*********************************************************** */
            case SYS_ERROR_USER_MANAGE_USER_IS_NOT_EXIST:
                // User management codes run from -200 to -209. For example, a login attempt that
                // returns -201 passes the guard (-201 < -1) and lands on the password-error case
                // two lines down.
                errorTip = context.getString(R.string.SYS_ERROR_USER_MANAGE_USER_IS_NOT_EXIST);
                break;
            case SYS_ERROR_USER_MANAGE_LOGIN_PASSWORD_ERROR:
                errorTip = context.getString(R.string.SYS_ERROR_USER_MANAGE_LOGIN_PASSWORD_ERROR);
                break;
            case SYS_ERROR_USER_MANAGE_IS_WAIT_REGISTER_USER:
                errorTip = context.getString(R.string.SYS_ERROR_USER_MANAGE_IS_WAIT_REGISTER_USER);
                break;
            case SYS_ERROR_USER_MANAGE_PARAM:
                errorTip = context.getString(R.string.SYS_ERROR_USER_MANAGE_PARAM);
                break;
            case SYS_ERROR_USER_MANAGE_OLD_PASSWORD:
                errorTip = context.getString(R.string.SYS_ERROR_USER_MANAGE_OLD_PASSWORD);
                break;
            case SYS_ERROR_USER_MANAGE_IS_NOT_ADMIN_USER:
                errorTip = context.getString(R.string.SYS_ERROR_USER_MANAGE_IS_NOT_ADMIN_USER);
                break;
            case SYS_ERROR_USER_MANAGE_USER_IS_EXIST:
                errorTip = context.getString(R.string.SYS_ERROR_USER_MANAGE_USER_IS_EXIST);
                break;
            case SYS_ERROR_USER_MANAGE_IS_NOT_INIT:
                errorTip = context.getString(R.string.SYS_ERROR_USER_MANAGE_IS_NOT_INIT);
                break;
            case SYS_ERROR_USER_MANAGE_IS_TIMEOUT:
                errorTip = context.getString(R.string.SYS_ERROR_USER_MANAGE_IS_TIMEOUT);
                break;
            case SYS_ERROR_USER_MANAGE_IS_UNAOTH:
                // -209: the user has not been authenticated. The constant's name is used here
                // exactly as it is declared.
                errorTip = context.getString(R.string.SYS_ERROR_USER_MANAGE_IS_UNAOTH);
                break;

            /** ****************************************************************************** */
            /** ****************************预置点********************************************************** */
            case PRESET_INDEX_TOO_BIG_ERROR: // 预置点下标超出范围
                // Preset codes -10401 and -10402 are the last range that has cases, apart from the
                // SD-card code below.
                errorTip = context.getString(R.string.PRESET_INDEX_TOO_BIG_ERROR);
                break;
            case PRESET_INDEX_IS_DISABLE: // 预置点失效
                errorTip = context.getString(R.string.PRESET_INDEX_IS_DISABLE);
                break;
            /** *********************************************************************************** */

            /** ****************************海测********************************************************** */
            // 海测错误码
            case SYS_ERROR_HAICH_NO_SD: // 设备无SD卡
                // -1002 is the only code in the -1000 region that has a case. The tip is shown
                // when the device reports that it has no SD card.
                errorTip = context.getString(R.string.SYS_ERROR_HAICH_NO_SD);
                break;

            }
        }

        // Returns null whenever no case matched or the code was -1 or higher, so callers must
        // check for null before showing or concatenating the tip.
        return errorTip;
    }

}
