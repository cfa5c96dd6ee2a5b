/*
 * Holds the app-wide constants for talking to the server: integer flags that tag each network
 * request, and the endpoint addresses those requests go to. Most addresses are built by joining a
 * path onto ROOT, so one change to ROOT moves almost every endpoint together. A flag and an
 * address are separate fields that pair up only by matching names, and several flags can share one
 * address to tell different requests to the same endpoint apart. The class also holds a few
 * numeric status and account-type codes as plain static ints, and two action strings whose values
 * equal their own names.
 */
package com.briralin.carspiner.util;

/**
 * @desc 常量
 */
public class Constants {


    /**
     * 请求网络标志
     **/
    public static final int GETCODE_URL_FLAG = 1001;
    /**
     * Flags in this block count up by one from 1001 in declaration order, so a new flag here can
     * take the next free number after 1105 without clashing with the 10000 and above range used
     * further down.
     */
    public static final int REGISTER_URL_FLAG = 1002;
    public static final int LOGIN_URL_FLAG = 1003;
    public static final int FORGET_PASSWORD_URL_FLAG = 1004;
    public static final int VERIFICATION_URL_FLAG = 1005;
    public static final int UPDATEPASSWORD_URL_FLAG = 1006;
    public static final int ITEMS_URL_FLAG = 1007;
    public static final int ITEM_URL_FLAG = 1008;
    /**
     * Flags 1009 through 1012 are four separate numbers, while only one EVALUATE_URL address
     * exists, so each flag can mark a different request sent to that same address.
     */
    public static final int EVALUATE_URL_FLAG1 = 1009;
    public static final int EVALUATE_URL_FLAG2 = 1010;
    public static final int EVALUATE_URL_FLAG3 = 1011;
    public static final int EVALUATE_URL_FLAG0 = 1012;
    /**
     * Pairs with GETPCD_URL, which reads from the address controller, as do the address flags that
     * follow.
     */
    public static final int GETPCD_URL_FLAG = 1013;
    public static final int ADDADDRESS_URL_FLAG = 1014;
    public static final int GETADDRESS_URL_FLAG = 1015;
    public static final int UPDATAADDRESS_URL_FLAG = 1016;
    public static final int DEFAULTADDRESS_URL_FLAG = 1017;
    public static final int DELETEADDRESS_URL_FLAG = 1018;
    public static final int USERCODE_URL_FLAG = 1019;
    public static final int MYTOPIC_URL_FLAG = 1020;
    public static final int MYCOLLECT_URL_FLAG = 1021;
    public static final int MYBACK_URL_FLAG = 1022;
    public static final int ADDGOODS_URL_FLAG = 1023;
    public static final int ADDITEMNUM_URL_FLAG = 1024;
    public static final int REDUCEITEMNUM_URL_FLAG = 1025;
    public static final int SELECTITEM_URL_FLAG = 1026;
    public static final int MYCARTS_URL_FLAG = 1027;
    public static final int DELETECARTITME_URL_FLAG = 1028;
    public static final int GETDEFAULTADDRESS_URL_FLAG = 1029;
    /**
     * A second address-fetch flag, 1030, separate from GETADDRESS_URL_FLAG at 1015, so two
     * requests for address data can be told apart when their responses come back.
     */
    public static final int GETADDRESS_URL_FLAG1 = 1030;
    public static final int BANLANCEPAY_URL_FLAG = 1031;
    /**
     * Declared before BUYNOW_URL_FLAG but holds the larger number, 1033 against 1032; only the
     * values matter, not the declaration order.
     */
    public static final int SUMBITONEORDER_URL_FLAG = 1033;
    public static final int BUYNOW_URL_FLAG = 1032;
    /**
     * Flags 1034 through 1037 all share the single MYORDER_URL address, so the flag is what tells
     * the four order requests apart.
     */
    public static final int MYORDER_URL_FLAG1 = 1034;
    public static final int MYORDER_URL_FLAG2 = 1035;
    public static final int MYORDER_URL_FLAG3 = 1036;
    public static final int MYORDER_URL_FLAG4 = 1037;
    public static final int CANCELORDER_URL_FLAG = 1038;
    public static final int GETBANKCARTTYPE_URL_FLAG = 1039;
    public static final int ADDBANKCARD_URL_FLAG = 1040;
    public static final int MYBANKCARD_URL_FLAG = 1041;
    public static final int JUDGEPAYPASSWORD_URL_FLAG = 1042;
    public static final int SETPAYPASSWORD_URL_FLAG = 1043;
    public static final int JUDGESETTINGS_URL_FLAG = 1044;
    public static final int GETWALLET_URL_FLAG = 1045;
    public static final int GETALLCONFIG_URL_FLAG = 1046;
    /**
     * Pairs with GETCARINFO_URL by name, whose path is the same as GET_CAR_INFO_URL further down.
     */
    public static final int GEYCARINFO_URL_FLAG = 1047;
    public static final int ADDMYCAR_URL_FLAG = 1048;
    public static final int MYTOPICCOLLECT_UTL_FLAG = 1049;
    public static final int MYTOPICBACK_URL_FLAG = 1050;
    public static final int ADDUSERPHOTO_URL_FLAG = 1051;
    public static final int DELUSERPHOTO_URL_FLAG = 1052;
    public static final int LISTTOPNEWS_URL_FLAG = 1053;
    public static final int VIEWNEWSBYNEWSIMG_URL_FLAG = 1054;
    public static final int LISTNEWS_URL_FLAG = 1055;
    public static final int VIEWNEWS_URL_FLAG = 1056;
    public static final int SHOPINDEX_URL_FLAG = 1057;
    public static final int GETSHOPITEM_URL_FLAG = 1058;
    /**
     * The four numbered shop-item flags come from appending one digit to the base value 1058,
     * giving 10581 to 10584. They share GETSHOPITEM_URL with the base flag, and since they are all
     * above 10065 they stay clear of the 100xx flags declared below.
     */
    public static final int GETSHOPITEM_URL_FLAG1 = 10581;
    public static final int GETSHOPITEM_URL_FLAG2 = 10582;
    public static final int GETSHOPITEM_URL_FLAG3 = 10583;
    public static final int GETSHOPITEM_URL_FLAG4 = 10584;
    public static final int MYCOLLECTSHOP_URL_FLAG = 1059;
    public static final int CANCELSHOP_URL_FLAG = 1060;
    public static final int COLLECTSHOP_URL_FLAG = 1061;
    public static final int MYCOLLECTITEM_URL_FLAG = 1062;
    public static final int CANCELITEM_URL_FLAG = 1063;
    public static final int COLLECTITEM_URL_FLAG = 1064;
    public static final int MYFRIEND_URL_FLAG = 1065;
    public static final int FRIENDMY_URL_FLAG = 1066;
    public static final int ATTENTIONUSER_URL_FLAG = 1067;
    public static final int CANCELUSER_URL_FLAG = 1068;
    public static final int LIKE_URL_FLAG = 1069;
    public static final int CANCELLIKE_URL_FLAG = 1070;
    public static final int AFFIRMDELIVERY_URL_FLAG = 1071;
    public static final int ADDTOPIC_URL_FLAG = 1072;
    public static final int LISTALLTOPICS_URL_FLAG = 1073;
    public static final int LISTVEHICLETYPES_URL_FLAG = 1074;
    public static final int LISTTOPICCATEGORYS_URL_FLAG = 1075;
    public static final int LISTTOPICSBYRESPONDTIME_URL_FLAG = 1076;
    public static final int VIEWTOPIC_URL_FLAG = 1077;
    public static final int TOPICPRAISEOPERATION_URL_FLAG = 1078;
    public static final int TOPICBACKOPERATION_URL_FLAG = 1079;
    public static final int LISTTOPICBYVEHICLETYPE_URL_FLAG = 1080;
    public static final int LISTTOPICBYTOPICCATEGORY_URL_FLAG = 1081;
    public static final int LISTTOPICBYTYPE_URL_FLAG = 1082;
    public static final int LISTTOPICBYPIC_URL_FLAG = 1083;
    public static final int LISTTOPICBYUSER_URL_FLAG = 1084;
    public static final int TOPICCOLLECTOPERATION_URL_FLAG = 1085;
    public static final int GETUSERBYID_URL_FLAG = 1086;
    public static final int ADDIMGTOPICBYVEHICLETYPE_URL_FLAG = 1086;
    public static final int EXITLOGIN_URL_FLAG = 1087;
    public static final int UPDATEPIC_URL_FLAG = 1088;
    public static final int FORGETPASSWORD_URL_FLAG = 1089;
    public static final int JUDGEPERSON_URL_FLAG = 1090;
    public static final int APPLYFORPERSON_URL_FLAG = 1091;
    public static final int JUDGEMERCHANT_URL_FLAG = 1092;
    public static final int APPLYFORMERCHANT_URL_FLAG = 1093;
    public static final int UPDATEUSER_URL_FLAG = 1094;
    public static final int MYINDEX_URL_FLAG = 1095;
    public static final int HEINDEX_URL_FLAG = 1096;
    public static final int CARAPPROVE_URL_FLAG = 1097;
    public static final int GETUSERCAR_URL_FLAG = 1098;
    public static final int JUDGEAPPROVE_URL_FLAG = 1099;
    public static final int JUDGETOKEN_URL_FLAG = 1100;
    public static final int GETMERCHANTINDEX_URL_FLAG = 1101;
    public static final int GETUSERCODE_URL_FLAG = 1102;
    public static final int DELETEUSERCAR_URL_FLAG = 1103;
    public static final int GETNEARBYPERSON_URL_FLAG = 1104;
    public static final int FEEDBACK_URL_FLAG = 1105;

    /** 支付对话框返回标志 */
    public static final int DAILOG_PAY_FLAG = 10000;
    /**
     * DAILOG_PAY_FLAG (10000) and this value (10001) mark the two outcomes of the payment dialog.
     * They sit above the 1001 to 1105 request range, so a result code from the dialog cannot be
     * mistaken for a request flag.
     */
    public static final int DAILOG_NOPAY_FLAG = 10001;

    /** 提现操作 */
    public static final int ADD_WITHDRAW_URL_FLAG = 10056;
    /**
     * Constants.ROOT is used here before ROOT is declared further down. Java allows this because
     * the reference is qualified with the class name. Because ROOT is a static final String set
     * from a literal, it is a compile-time constant and is already in place here, so this address
     * is built on the real value and not on null.
     */
    public static final String ADD_WITHDRAW_URL = Constants.ROOT+"withdrawApp/addWithdraw";

    /**
     * 设置默认银行卡
     */
    public static final int SET_DEFAULT_BANK_CARD_URL_FLAG = 10057;
    /**
     * Flags in this later block use the 100xx range (10050 to 10065), which cannot overlap the
     * 1001 to 1105 range above.
     */
    public static final String SET_DEFAULT_BANK_CARD_URL = Constants.ROOT+"bankCardApp/setDefaultBankCard";

    /**
     * 添加车的信息
     */
    public static final int ADD_CAR_INFO_URL_FLAG = 10058;
    /**
     * Each flag in this block is declared right beside the address it belongs to, unlike the upper
     * part of the class, where flags and addresses sit in separate lists.
     */
    public static final String ADD_CAR_INFO_URL = Constants.ROOT+"userCarApp/addCarInfo";

    /**
     * 删除车的信息
     */
    public static final int DELETE_MY_CAR_URL_FLAG = 10060;
    public static final String DELETE_MY_CAR_URL = Constants.ROOT+"userCarApp/deleteMyCar";

    /** 添加车牌号 */
    public static final int ADD_PLATE_NUMBER_URL_FLAG = 10063;
    /**
     * Goes to the vehicle controller, not the user-car controller used by the car flags just
     * above.
     */
    public static final String ADD_PLATE_NUMBER_URL = Constants.ROOT+"vehicleApp/addPlateNumber";

    /** 获取退款记录信息 */
    public static final int GET_REFUND_URL_FLAG = 10065;
    /**
     * Sits on the refund controller; ADD_REFUND_URL right below it shares the same ROOT prefix and
     * the same controller path.
     */
    public static final String GET_REFUND_URL = Constants.ROOT+"refundApp/getRefund";
    /** 添加退款 */
    public static final String ADD_REFUND_URL = Constants.ROOT+"refundApp/addRefund";

    /** 购物车结算 */
    public static final String SUBMIT_ORDER_URL = Constants.ROOT+"orderApp/submitOrder";

    /** 获取交易记录信息 */
    public static final int GET_TRANSACTION_RECORDS_URL_FLAG = 10050;
    /**
     * 10050 is the lowest number in the 100xx flag block, even though it is declared after higher
     * ones such as 10063.
     */
    public static final String GET_TRANSACTION_RECORDS_URL = Constants.ROOT+"walletApp/getTransactionRecords";

    /** 获取车的信息 */
    public static final int GET_CAR_INFO_URL_FLAG = 10059;
    /**
     * Holds the same string as GETCARINFO_URL, since both join ROOT with the same path, so either
     * field reaches the same endpoint.
     */
    public static final String GET_CAR_INFO_URL = Constants.ROOT+"userCarApp/getCarInfo";

    /** 获取单个车的信息 */
    public static final int GET_ONE_CAR_INFO_URL_FLAG = 10062;
    /**
     * Unlike GET_CAR_INFO_URL, this endpoint is named for a single car; its flag is 10062.
     */
    public static final String GET_ONE_CAR_INFO_URL = Constants.ROOT+"userCarApp/getOneCarInfo";

    /** 修改我的车 */
    public static final int UPDATE_MY_CAR_URL_FLAG = 10061;
    public static final String UPDATE_MY_CAR_URL = Constants.ROOT+"userCarApp/updateMyCar";

    /** 话题点赞/取消点赞 */
    public static final int TOPIC_PRAISE_OPERATION_URL_FLAG = 10064;
    /**
     * Addresses the same topic praise endpoint as TOPICPRAISEOPERATION_URL, but
     * TOPICPRAISEOPERATION_URL adds a leading slash to the path after ROOT. Its flag, 10064, is
     * also separate from TOPICPRAISEOPERATION_URL_FLAG at 1078.
     */
    public static final String TOPIC_PRAISE_OPERATION_URL = Constants.ROOT+"topicApp/topicPraiseOperation";


    /** 认证已经通过 */
    public static int AUTHENTICATE_SUCCESS = 3;
    /** 等待认证 */
    public static int WAIT_CHECK = 2;
    /** 没有商家认证 */
    public static int NO_BIZ_AUTHENTICATE = 1;
    /** 没有个人认证 */
    public static int NO_PERSONAL_AUTHENTICATE = 0;
    /** 个人 */
    public static int PERSONAL_TYPE = 4;
    /** 商家 */
    public static int BIZ_TYPE = 5;


    /**
     * 请求网络地址
     **/
    public static final String ROOT = "http://server.example:8089/";
    /**
     * Every ROOT plus literal address here is a compile-time constant, so Java copies its value
     * into each class that reads it. Any code that uses these fields must be recompiled after ROOT
     * or a path changes.
     */
    public static final String Get_Url = ROOT + "userApp/getCode";
    public static final String REGISTER_URL = ROOT + "userApp/register";
    public static final String LOGIN_URL = ROOT + "userApp/login";
    public static final String FORGET_PASSWORD_URL = ROOT + "userApp/forgetPassword";
    public static final String VERIFICATION_URL = ROOT + "userApp/verification";
    public static final String UPDATAPASSWORD_URL = ROOT + "userApp/updatePassword";
    public static final String ITEMS_URL = ROOT + "itemApp/getItems";
    public static final String ITEM_URL = ROOT + "itemApp/getItem";
    /**
     * This one address serves all four EVALUATE_URL_FLAG values from 1009 to 1012.
     */
    public static final String EVALUATE_URL = ROOT + "ItemsEvaluateApp/getItemEvaluate";
    public static final String GETPCD_URL = ROOT + "addressApp/getPcd";
    public static final String ADDADDRESS_URL = ROOT + "addressApp/addAddress";
    public static final String GETADDRESS_URL = ROOT + "addressApp/getAddress";
    /**
     * Shares the address controller with GETADDRESS_URL but asks for the whole set of addresses,
     * not a single one.
     */
    public static final String GETADDRESSALL_URL = ROOT + "addressApp/getAddressAll";
    public static final String UPDATADDRESS_URL = ROOT + "addressApp/updateAddress";
    public static final String DEFAULTADDRESS_URL = ROOT + "addressApp/setDefaultAddress";
    public static final String GETDEFAULTADDRESS_URL = ROOT + "addressApp/getDefaultAddress";
    public static final String GET_USER_URL = ROOT + "userApp/getUser";
    /**
     * Holds the same string as GETUSERCODE_URL further down, so both names lead to one endpoint.
     */
    public static final String USERCODE_URL = ROOT + "userApp/getUserCode";
    public static final String DELETEADDRESS_URL = ROOT + "addressApp/deleteAddress";
    public static final String MYTOPIC_URL = ROOT + "myTopicApp/myTopic";
    /**
     * Has the same value as MYTOPICCOLLECT_URL, and MYBACK_URL on the next line matches
     * MYTOPICBACK_URL in the same way.
     */
    public static final String MYCOLLECT_URL = ROOT + "myTopicApp/myTopicCollect";
    public static final String MYBACK_URL = ROOT + "myTopicApp/myTopicBack";
    public static final String ADDGOODS_URL = ROOT + "cartApp/addGoodsToCart";
    public static final String ADDITEMNUM_URL = ROOT + "cartApp/addItemNum";
    public static final String REDUCEITEMNUM_URL = ROOT + "cartApp/reduceItemNum";
    public static final String SELECTITEM_URL = ROOT + "cartApp/selectItem";
    public static final String MYCARTS_URL = ROOT + "cartApp/myCart";
    public static final String DELETECARTITME_URL = ROOT + "cartApp/deleteCartItem";
    /**
     * Goes to the order controller even though it selects cart items, unlike SELECTITEM_URL, which
     * goes to the cart controller.
     */
    public static final String SELECT_CART_ITEM_URL = ROOT + "orderApp/selectCartItem";
    public static final String BANLANCEPAY_URL = ROOT + "orderApp/balancePay";
    /**
     * A car-specific version of BANLANCEPAY_URL on the same order controller; it has no flag of
     * its own in this class.
     */
    public static final String CAR_BALANCE_PAY_URL = ROOT + "orderApp/carBalancePay";
    public static final String SUMBITONEORDER_URL = ROOT + "orderApp/submitOneOrder";
    public static final String BUYNOW_URL = ROOT + "orderApp/buyNow";
    /**
     * A full address that does not start from ROOT, so changing ROOT does not move this endpoint.
     */
    public static final String GETALLCONFIG_URL = "http://www.cheshouye.com/api/weizhang/get_all_config";
    public static final String GETBANKCARTTYPE_URL = ROOT + "walletApp/getBankCardType";
    public static final String ADDBANKCARD_URL = ROOT + "walletApp/addBankCard";
    public static final String MYBANKCARD_URL = ROOT + "walletApp/myBankCard";
    public static final String JUDGEPAYPASSWORD_URL = ROOT + "walletApp/judgePayPassword";
    public static final String SETPAYPASSWORD_URL = ROOT + "walletApp/setPayPassword";
    public static final String JUDGESETTINGS_URL = ROOT + "walletApp/judgeSettings";
    public static final String GETWALLET_URL = ROOT + "walletApp/getWallet";
    /**
     * One address serving the four MYORDER_URL_FLAG values from 1034 to 1037.
     */
    public static final String MYORDER_URL = ROOT + "orderApp/myOrder";
    public static final String CANCELORDER_URL = ROOT + "orderApp/cancelOrder";
    /**
     * Same string as GET_CAR_INFO_URL, because both join ROOT with the path userCarApp/getCarInfo.
     */
    public static final String GETCARINFO_URL = ROOT + "userCarApp/getCarInfo";
    public static final String ADDMYCAR_URL = ROOT + "myCarApp/addMyCar";
    public static final String MYTOPICCOLLECT_URL = ROOT + "myTopicApp/myTopicCollect";
    public static final String MYTOPICBACK_URL = ROOT + "myTopicApp/myTopicBack";
    public static final String ADDUSERPHOTO_URL = ROOT + "userApp/addUserPhoto";
    public static final String DELUSERPHOTO_URL = ROOT + "userApp/delUserPhoto";
    /**
     * Unlike most paths here, these news paths start with a slash, and the path is appended
     * exactly as written after ROOT.
     */
    public static final String LISTTOPNEWS_URL = ROOT + "/newsApp/listTopNews";
    public static final String VIEWNEWSBYNEWSIMG_URL = ROOT + "/newsApp/viewNewsByNewsImg";
    public static final String LISTNEWS_URL = ROOT + "/newsApp/listNews";
    public static final String VIEWNEWS_URL = ROOT + "/newsApp/viewsNews";
    public static final String QQ_LOGIN_URL = ROOT + "userApp/qqLogin";
    public static final String WECHAT_LOGIN_URL = ROOT + "userApp/wechatLogin";
    public static final String GET_COUPON_URL = ROOT + "couponApp/getCoupon";
    public static final String SHOPINDEX_URL = ROOT + "shopApp/shopIndex";
    /**
     * The one address behind GETSHOPITEM_URL_FLAG and its four numbered variants.
     */
    public static final String GETSHOPITEM_URL = ROOT + "shopApp/getShopItem";
    public static final String MYCOLLECTSHOP_URL = ROOT + "userShopApp/myCollectShop";
    public static final String CANCELSHOP_URL = ROOT + "userShopApp/cancelShop";
    public static final String COLLECTSHOP_URL = ROOT + "userShopApp/collectShop";
    public static final String MYCOLLECTITEM_URL = ROOT + "userItemApp/myCollectItem";
    /**
     * The path segment is used exactly as spelled; changing it would change the address the
     * request goes to.
     */
    public static final String CANCELITEM_URL = ROOT + "userItemApp/cancelIitem";
    public static final String COLLECTITEM_URL = ROOT + "userItemApp/collectItem";
    public static final String MYFRIEND_URL = ROOT + "userFriendApp/myFriend";
    public static final String FRIENDMY_URL = ROOT + "userFriendApp/friendMy";
    public static final String ATTENTIONUSER_URL = ROOT + "userFriendApp/attentionUser";
    public static final String CANCELUSER_URL = ROOT + "userFriendApp/cancelUser";
    public static final String LIKE_URL = ROOT + "userPraiseApp/like";
    public static final String CANCELLIKE_URL = ROOT + "userPraiseApp/cancelLike";
    public static final String AFFIRMDELIVERY_URL = ROOT + "orderApp/affirmDelivery";
    public static final String ADDTOPIC_URL = ROOT + "topicApp/addTopic";
    public static final String LISTALLTOPICS_URL = ROOT + "/topicApp/listAllTopics";
    public static final String LISTVEHICLETYPES_URL = ROOT + "/topicApp/listVehicleTypes";
    public static final String LISTTOPICCATEGORYS_URL = ROOT + "/topicApp/listTopicCategorys";
    public static final String LISTTOPICSBYRESPONDTIME_URL = ROOT + "/topicApp/listTopicsByRespondTime";
    /**
     * VIEWTOPIC_URL_FLAG pairs by name with this field, whose path is topicApp/getTopic rather
     * than one named after viewing.
     */
    public static final String VIEWTOPIC_URL = ROOT + "topicApp/getTopic";
    public static final String GET_TOPIC_BACK_URL = ROOT + "topicApp/getTopicBack";
    public static final String TOPICPRAISEOPERATION_URL = ROOT + "/topicApp/topicPraiseOperation";
    public static final String TOPICBACKOPERATION_URL = ROOT + "/topicApp/topicBackOperation";
    public static final String LISTTOPICBYVEHICLETYPE_URL = ROOT + "/topicApp/listTopicByVehicleType";
    public static final String LISTTOPICBYTOPICCATEGORY_URL = ROOT + "/topicApp/listTopicByTopicCategory";
    public static final String LISTTOPICBYTYPE_URL = ROOT + "/topicApp/listTopicByType";
    public static final String LISTTOPICBYPIC_URL = ROOT + "/topicApp/listTopicByPic";
    public static final String LISTTOPICBYUSER_URL = ROOT + "/topicApp/listTopicByUser";
    public static final String TOPICCOLLECTOPERATION_URL = ROOT + "/topicApp/topicCollectOperation";
    /**
     * GETUSERBYID_URL_FLAG and ADDIMGTOPICBYVEHICLETYPE_URL_FLAG hold the same number, 1086, so
     * matching on that number alone cannot tell this request from the image-topic request.
     */
    public static final String GETUSERBYID_URL = ROOT + "userApp/getUserById";
    public static final String ADDIMGTOPICBYVEHICLETYPE_URL = ROOT + "/topicApp/addImgTopicByVehicleType";
    public static final String EXITLOGIN_URL = ROOT + "userApp/exitLogin";
    public static final String UPDATEPIC_URL = ROOT + "userApp/updatePic";
    /**
     * Holds the same string as FORGET_PASSWORD_URL near the top of this list.
     */
    public static final String FORGETPASSWORD_URL = ROOT + "userApp/forgetPassword";
    public static final String JUDGEPERSON_URL = ROOT + "userApp/judgePerson";
    public static final String APPLYFORPERSON_URL = ROOT + "userApp/applyForPerson";
    public static final String JUDGEMERCHANT_URL = ROOT + "userApp/judgeMerchant";
    public static final String APPLYFORMERCHANT_URL = ROOT + "userApp/applyForMerchant";
    public static final String UPDATEUSER_URL = ROOT + "userApp/updateUser";
    public static final String MYINDEX_URL = ROOT + "userApp/myIndex";
    public static final String HEINDEX_URL = ROOT + "userApp/heIndex";
    public static final String CARAPPROVE_URL = ROOT + "userCarApp/carApprove";
    public static final String GETUSERCAR_URL = ROOT + "userCarApp/getUserCar";
    /**
     * Both this field and JUDGE_APPROVE_URL on the next line use the path judgeApprove, but on
     * different controllers, userApp here and userCarApp below, so they are different endpoints.
     */
    public static final String JUDGEAPPROVE_URL = ROOT + "userApp/judgeApprove";
    public static final String JUDGE_APPROVE_URL = ROOT + "userCarApp/judgeApprove";
    /**
     * JUDGETOKEN_URL_FLAG is 1100, the first four-digit flag to reach 1100 in the 1001 to 1105
     * range.
     */
    public static final String JUDGETOKEN_URL = ROOT + "userApp/judgeToken";
    public static final String GETMERCHANTINDEX_URL = ROOT + "userApp/getMerchantIndex";
    /**
     * Holds the same address as USERCODE_URL; GETUSERCODE_URL_FLAG (1102) and USERCODE_URL_FLAG
     * (1019) are still two separate numbers.
     */
    public static final String GETUSERCODE_URL = ROOT + "userApp/getUserCode";
    public static final String DELETEUSERCAR_URL = ROOT + "userCarApp/deleteUserCar";
    /**
     * Holds the same string as GET_NEARBY_PERSON_URL declared just below, so the two names lead to
     * one endpoint.
     */
    public static final String GETNEARBYPERSON_URL = ROOT + "userApp/getNearbyPerson";
    /**
     * FEEDBACK_URL_FLAG, 1105, is the highest number in the 1001 range, so a new flag there would
     * start from 1106.
     */
    public static final String FEEDBACK_URL = ROOT + "userApp/feedBack";

    /**
     * 附近话题
     */
    public static final String GET_NEARBY_TOPIC_URL = ROOT + "topicApp/getNearbyTopic";
    /**
     * 附近店铺
     */
    public static final String GET_NEARBY_SHOP_URL = ROOT + "shopApp/getNearbyShop";
    /**
     * 附近的人
     */
    public static final String GET_NEARBY_PERSON_URL = ROOT + "userApp/getNearbyPerson";
    /**
     * 全部店铺
     */
    public static final String GET_ALL_URL = ROOT + "shopApp/getAll";
    /**
     * 更改原来的密码
     */
    public static final String UPDATE_OLD_PASSWORD_URL = ROOT + "userApp/updateOldPassword";
    /**
     * 获取新闻分类地址
     */
    public static final String LIST_NEWS_CATEGORY_URL = ROOT + "newsApp/listNewsCategory";
    /**
     * 好友空间
     */
    public static final String FRIEND_INTERSPACE_URL = ROOT + "userFriendApp/friendInterspace";

    /**
     * 车类型
     */
    public static final String LIST_VEHICLETYPE_URL = ROOT + "vehicleApp/listVehicleType";

    /**
     * ACTION
     */
    /*商品和商铺的Action*/
    public static final String ACTION_GOODS_SHOP_SECOND_HAND_CAR = "ACTION_GOODS_SHOP_SECOND_HAND_CAR";
    /**
     * Each action string is equal to its own field name, so comparing it with an incoming action
     * string only needs plain string equality.
     */
    public static final String ACTION_GOODS_SHOP_CAR_PRODUCT = "ACTION_GOODS_SHOP_CAR_PRODUCT";

}
