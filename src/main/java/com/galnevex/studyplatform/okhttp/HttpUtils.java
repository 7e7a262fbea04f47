/*
 * Holds the app's shared string constants: six-digit workflow status codes with display labels,
 * marital-status and material-stage codes, upload-configuration codes, table names, page URLs, two
 * embedded JSON lists, and the server endpoint URLs. Each endpoint field is a module path appended
 * to the static `ip` base once, when the class is first initialized, so the order of those
 * declarations matters. Many fields are public static but not final, so any caller can reassign
 * them at run time, and every later reader in the process sees the new value.
 */
package com.galnevex.studyplatform.okhttp;

/**
 * Every member is static, so instances carry no state and members are read as HttpUtils.NAME.
 */
public class HttpUtils {

    /**
     * Status codes are six-digit strings, and each STATE field that has a label is paired with a
     * VALUE field of the same digits; compare codes with equals rather than ==, because a code
     * parsed from a response is a different String object from this constant.
     */
    public final static String STATE900010 = "900010";
    public final static String VALUE900010 = "待提交";
    public final static String STATE910020 = "910020";
    public final static String VALUE910020 = "初审中";
    public final static String STATE910030 = "910030";
    public final static String VALUE910030 = "初审驳回";
    public final static String STATE910040 = "910040";
    public final static String VALUE910040 = "初审拒绝";
    public final static String STATE910050 = "910050";
    public final static String VALUE910050 = "待签署合同";
    /**
     * STATE910060 has no VALUE partner, and neither do 910160, 910161, 910180, 910181, 910190,
     * 910200 and 910201, so code that shows a label for a status must handle these codes without
     * one.
     */
    public final static String STATE910060 = "910060";

    /**
     * The 9101xx codes reuse label text from the 9100xx group: VALUE910150 matches VALUE910020 and
     * VALUE910152 matches VALUE910030, so a label cannot be turned back into a single code.
     */
    public final static String STATE910150 = "910150";
    public final static String VALUE910150 = "初审中";
    public final static String STATE910151 = "910151";
    public final static String VALUE910151 = "待绑卡";
    public final static String STATE910152 = "910152";
    public final static String VALUE910152 = "初审驳回";
    public final static String STATE910160 = "910160";
    public final static String STATE910161 = "910161";
    public final static String STATE910170 = "910170";
    public final static String VALUE910170 = "初审通过";
    public final static String STATE910180 = "910180";
    public final static String STATE910181 = "910181";
    public final static String STATE910190 = "910190";
    public final static String STATE910200 = "910200";
    public final static String STATE910201 = "910201";


    /**
     * Three parallel groups, 9200xx with 930110, 9400xx with 950110 and 9600xx with 970110, carry
     * the same four label texts, so only the digits tell them apart; the 94 group also has 940120,
     * whose label matches 940100.
     */
    public final static String STATE920070 = "920070";
    public final static String VALUE920070 = "放款审核中";
    public final static String STATE920080 = "920080";
    public final static String VALUE920080 = "放款驳回";
    public final static String STATE920100 = "920100";
    public final static String VALUE920100 = "放款中";
    public final static String STATE930110 = "930110";
    public final static String VALUE930110 = "已放款";


    public final static String STATE940070 = "940070";
    public final static String VALUE940070 = "放款审核中";
    public final static String STATE940080 = "940080";
    public final static String VALUE940080 = "放款驳回";
    public final static String STATE940100 = "940100";
    public final static String VALUE940100 = "放款中";
    public final static String STATE940120 = "940120";
    public final static String VALUE940120 = "放款中";
    public final static String STATE950110 = "950110";
    public final static String VALUE950110 = "已放款";

    public final static String STATE960070 = "960070";
    public final static String VALUE960070 = "放款审核中";
    public final static String STATE960080 = "960080";
    public final static String VALUE960080 = "放款驳回";
    public final static String STATE960100 = "960100";
    public final static String VALUE960100 = "放款中";
    public final static String STATE970110 = "970110";
    public final static String VALUE970110 = "已放款";

    /**
     * STATE000000 has no VALUE partner.
     */
    public final static String STATE000000 = "000000";

    /**
     * ip is the base for every endpoint below. It ends with a slash and the paths start without
     * one, so each joined URL has exactly one slash between them. The endpoints are concatenated
     * once during class initialization, so assigning a new ip afterwards does not change them. ip
     * must stay declared above them, because a static initializer cannot read a later field by its
     * simple name.
     */
    public static String ip = "https://10.20.6.149:8080/";
    /**
     * Marital-status codes are the strings "1" to "3". WEIHUN shares the value "1" with FANGKUAN,
     * and SANGOU's "30" equals cfgDtlCd30, so a bare value does not show which constant produced
     * it.
     */
    public final static String WEIHUN = "1";// 未婚
    public final static String LIHUN = "2";// 离婚
    public final static String YIHUN = "3";// 已婚
    public final static String SANGOU = "30";
    /**
     * The two material-stage flags are "0" and "1"; keep them in their own parameter, since
     * FANGKUAN's value collides with WEIHUN's.
     */
    public final static String CHUSHEN = "0";// 初审资料
    public final static String FANGKUAN = "1";// 放款资料

    /**
     * Table-name constants hold the exact table name as their value and are not final, so a
     * reassignment anywhere changes what every later reader sends.
     */
    public static String RC_CST_BSC_INFO = "RC_CST_BSC_INFO";// 客户基础信息表
    public static String PRJ_LNK_COMP = "PRJ_LNK_COMP";// 贷款关联用户所填写的公司表

    public static String SPL_BSC_INFO = "SPL_BSC_INFO";// 关联企业信息表
    public static String SPL_BANK_ACC = "SPL_BANK_ACC";// 关联企业信息表

    /**
     * Upload-configuration detail codes are numeric strings, not ints, so compare them with
     * equals; their values run from "10" to "760" and no two of them are equal.
     */
    public static String cfgDtlCd100 = "100";// 身份证正面照
    public static String cfgDtlCd90 = "90";// 身份证反面照
    public static String cfgDtlCd70 = "70";// 结婚证
    public static String cfgDtlCd60 = "60";// 征信结果
    public static String cfgDtlCd50 = "50";

    public static String cfgDtlCd30 = "30";// 买卖合同
    public static String cfgDtlCd20 = "20";//银行流水
    public static String cfgDtlCd10 = "10";// 合同免押金额
    public static String cfgDtlCd11 = "11";
    public static String cfgDtlCd80 = "80";// enterpriseBusinessLicense
    public static String cfgDtlCd760 = "760";// 客户授权协议
    public static String cfgDtlCd460 = "460";//贵阳合同

    /**
     * Unlike most neighbouring fields these two are final and cannot be reassigned at run time.
     */
    public final static String APPYSID = "YOUR_WECHAT_ORIGINAL_ID";
    public final static String APPID = "YOUR_WECHAT_APP_ID";

    /**
     * apkip is a second base address, separate from ip; the page URLs below repeat its host as
     * literals instead of appending to apkip, so changing apkip alone leaves them as they are.
     */
    public static String apkip = "https://app.loanportal.example";

    /**
     * SPL007, SPL005, PRJ016 and PRJ029 each hold a JSON array with one quoted code, ready to send
     * as-is, while SPL005s holds the bare code; for example SPL005 is ["SPL005"] and SPL005s is
     * SPL005.
     */
    public static String SPL007 = "[\"SPL007\"]";// 厂商合作合同(有效期内)
    public static String SPL005 = "[\"SPL005\"]";// 代理授权书
    public static String SPL005s = "SPL005";// 代理授权书

    /**
     * khxkez's value is "khxkz", without the final e, so searching for the field's spelling will
     * not find the string.
     */
    public final static String khxkez = "khxkz";//客户线开额度
    public final static String skqrh = "skqrh";
    public final static String pabank = "pabank";

    public static String PRJ016 = "[\"PRJ016\"]";// 放款授权委托书
    public static String PRJ029 = "[\"PRJ029\"]";// 驾驶证
    /**
     * yyzz is a plain code, not wrapped in a JSON array like PRJ016 and PRJ029 above it.
     */
    public static String yyzz = "yyzz";// 营业执照

    /**
     * The page URLs are final and absolute, so they follow neither ip nor apkip; HTURL points at a
     * .do endpoint on the same host rather than at a static page.
     */
    public final static String YONGHUXIEYI = "https://app.loanportal.example/statics/html/agreement.html";
    public final static String YINSIZHENGSE = "https://app.loanportal.example/statics/html/privacy.html";
    public final static String SCZLSM = "https://app.loanportal.example/statics/help.html";
    public final static String KHXXSQSURL = "https://app.loanportal.example/statics/html/LB_Proxy.html";
    public final static String GRZXCXSQSURL = "https://app.loanportal.example/statics/html/KHXXSQS-1.0.1.html";
    public final static String HTURL = "https://app.loanportal.example/order/bsOrder/getFile.do";// 合同
    /**
     * front and back are final lower-case side labels.
     */
    public static final String front = "front";
    public static final String back = "back";
    /**
     * BANDCAEDURL points to a host different from both base addresses and is not final.
     */
    public static String BANDCAEDURL = "http://cdn.bankcard.example/uploads/netcd/7d5706f4d3e63b76cbeb81.jpg";
    /**
     * carJson is a JSON array of eight brand objects, each with name and img. The first four carry
     * a groupId and the last four a makeIds string of comma-separated ids, and no entry has both,
     * so a parser must check which key is present. Splitting on the comma gives two ids for the
     * fifth to seventh entries and one for the eighth. The image URLs are literals and do not
     * follow ip.
     */
    public static String carJson = "[{\n" +
            "\t\"name\": \"福田\",\n" +
            "\t\"img\": \"http://10.20.6.149:8080/statics/img/brands/futian.7f3a672.png\",\n" +
            "\t\"groupId\": \"180322538000037\"\n" +
            "}, {\n" +
            "\t\"name\": \"江淮\",\n" +
            "\t\"img\": \"http://10.20.6.149:8080/statics/img/brands/jianghuai.40636e9.png\",\n" +
            "\t\"groupId\": \"180322538000048\"\n" +
            "}, {\n" +
            "\t\"name\": \"东风\",\n" +
            "\t\"img\": \"http://10.20.6.149:8080/statics/img/brands/dongfeng.fe1c082.png\",\n" +
            "\t\"groupId\": \"180322538000024\"\n" +
            "}, {\n" +
            "\t\"name\": \"解放\",\n" +
            "\t\"img\": \"http://10.20.6.149:8080/statics/img/brands/jiefang.046c115.png\",\n" +
            "\t\"groupId\": \"180322538000055\"\n" +
            "}, {\n" +
            "\t\"name\": \"长安\",\n" +
            "\t\"img\": \"http://10.20.6.149:8080/statics/img/brands/changan.55801c9.png\",\n" +
            "\t\"makeIds\": \"180322537000019,180322537000020\"\n" +
            "}, {\n" +
            "\t\"name\": \"江铃\",\n" +
            "\t\"img\": \"http://10.20.6.149:8080/statics/img/brands/jiangling.29a15fe.png\",\n" +
            "\t\"makeIds\": \"180322537000101,180322537000102\"\n" +
            "}, {\n" +
            "\t\"name\": \"重汽\",\n" +
            "\t\"img\": \"http://10.20.6.149:8080/statics/img/brands/zhongqi.0b9983e.png\",\n" +
            "\t\"makeIds\": \"180322537000211,180322537000214\"\n" +
            "}, {\n" +
            "\t\"name\": \"庆铃\",\n" +
            "\t\"img\": \"http://10.20.6.149:8080/statics/img/brands/qingling.985b663.png\",\n" +
            "\t\"makeIds\": \"180322537000138\"\n" +
            "}]";

    /**
     * typeArray is a JSON array of three material types whose materialCode values are the strings
     * "1", "2" and "3", in that order.
     */
    public static String typeArray = "[{\n" +
            "\t\t\"materialCode\": \"1\",\n" +
            "\t\t\"materialName\": \"厂家合作合同(有效期内)\"\n" +
            "\t},\n" +
            "\t{\n" +
            "\t\t\"materialCode\": \"2\",\n" +
            "\t\t\"materialName\": \"厂家授权书(有效期内)\"\n" +
            "\t},\n" +
            "\t{\n" +
            "\t\t\"materialCode\": \"3\",\n" +
            "\t\t\"materialName\": \"厂家采购发票(两个月内)\"\n" +
            "\t}\n" +
            "]";

    // 接口地址
    public static String getUsrAuthCd = ip + "user/cstUser/getUsrAuthCd.do";
    /**
     * Each endpoint is ip followed by a module path ending in .do, so login becomes the base
     * address followed by user/cstUser/login.do.
     */
    public static String login = ip + "user/cstUser/login.do";
    public static String selectAppVersion = ip + "appversion/appVersion/selectAppVersion.do";
    public static String perfectUserInfo = ip + "user/cstUser/perfectUserInfo.do";
    public static String selectSysUsrWithAuthBy = ip + "user/cstUser/selectSysUsrWithAuthBy.do";
    public static String dealerAuthorizationQrCode = ip + "userdealer/userDealerR/dealerAuthorizationQrCode.do";
    public static String dealerAuthorization = ip + "userdealer/userDealerR/dealerAuthorization.do";
    public static String cancelAuth = ip + "userdealer/userDealerR/cancelAuth.do";
    public static String getAuthorizationInfo = ip + "userdealer/userDealerR/getAuthorizationInfo.do";
    /**
     * signOut and logout are distinct paths in the same module, so choosing one over the other
     * calls a different server action.
     */
    public static String signOut = ip + "user/cstUser/signOut.do";
    public static String logout = ip + "user/cstUser/logout.do";
    public static String getMsgList = ip + "msgHis/msgHis/getMsgList.do";
    public static String updateRead = ip + "msgHis/msgHis/updateRead.do";
    public static String updateAllRead = ip + "msgHis/msgHis/updateAllRead.do";
    public static String getIsReadCount = ip + "msgHis/msgHis/getIsReadCount.do";
    /**
     * The field name is shortened, but the path spells out getProjectStatisticsForTotalAmount in
     * full.
     */
    public static String getPSForTotalAmount = ip + "project/prjbscinfo/getProjectStatisticsForTotalAmount.do";
    public static String getProjectStatisticsCount = ip + "project/prjbscinfo/getProjectStatisticsCount.do";
    public static String getUserInfo = ip + "user/cstUser/getUserInfo.do";
    public static String getListBySearchWord = ip + "project/prjbscinfo/getListBySearchWord.do";
    public static String initBaseData = ip + "project/quotingDevice/initBaseData.do";
    public static String getInterest = ip + "project/quotingDevice/getInterest.do";
    public static String selectStyleIsCar = ip + "cvm/vechileStyle/selectStyleIsCar.do";
    public static String getMakeByGroupId = ip + "cvm/vechileStyle/getMakeByGroupId.do";
    public static String initSplCarList = ip + "project/prjprdbscinfo/initSplCarList.do";
    /**
     * getLoanAmt and getLoanAmtPR further down share a method name but sit in different modules,
     * quotingDevice and prjQuatPrps.
     */
    public static String getLoanAmt = ip + "project/quotingDevice/getLoanAmt.do";
    public static String getAllMake = ip + "cvm/vechileStyle/getAllMake.do";
    public static String getModelByMakeId = ip + "cvm/vechileStyle/getModelByMakeId.do";
    public static String getCarTypeByModelIdList = ip + "cvm/vechileStyle/getCarTypeByModelIdList.do";
    public static String getCarLikeList = ip + "cvm/vechileStyle/getCarLikeList.do";
    public static String getDealerAuthByDealerId = ip + "dealerAuthority/dealerAuthority/getDealerAuthByDealerId.do";
    /**
     * getById targets the spl module, while getLnkById below reaches the lnk module's getById, so
     * only the field name tells them apart.
     */
    public static String getById = ip + "spl/splInfo/getById.do";
    public static String getByName = ip + "businessinfo/businessInfo/getByName.do";
    /**
     * initList, initListPR and initListprjlinkman all end in initList.do, under the product,
     * project and project-linkman modules respectively.
     */
    public static String initList = ip + "product/splBank/initList.do";
    public static String initSplCfgList = ip + "upload/sysuldatcfg/initSplCfgList.do";
    /**
     * upload and accountupload both end in upload.do but go to sysuldatcfg and sysFile
     * respectively.
     */
    public static String upload = ip + "upload/sysuldatcfg/upload.do";
    /**
     * add, spladd and addPR all end in add.do; the module prefix selects the bank, spl info or
     * project linkman service.
     */
    public static String add = ip + "product/splBank/add.do";
    public static String spladd = ip + "spl/splInfo/add.do";
    public static String toStartSplAccFlow = ip + "spl/splbankacc/toStartSplAccFlow.do";
    public static String getSplStatus = ip + "dealer/dealer/getSplStatus.do";
    public static String doCfcaAut = ip + "fund/fund/doCfcaAut.do";
    public static String addSplFlowStart = ip + "spl/splInfo/addSplFlowStart.do";
    /**
     * modify and productmodify both end in modify.do, under the spl and product modules.
     */
    public static String modify = ip + "spl/splInfo/modify.do";
    public static String productmodify = ip + "product/splBank/modify.do";
    public static String getByCodeAndPkId = ip + "file/sysFile/getByCodeAndPkId.do";
    public static String searchMyTaskForSysAutoPage = ip + "flow/flow/searchMyTaskForSysAutoPage.do";
    public static String getToken = ip + "riskctrl/rclive/getToken.do";
    public static String getKeyWords = ip + "riskctrl/rclive/getKeyWords.do";
    public static String getFileListByPkId = ip + "upload/sysuldatcfg/getFileListByPkId.do";
    public static String addOrUpdateDealerAuthorityApply = ip + "dealerAuthorityApply/dealerAuthorityApply/addOrUpdateDealerAuthorityApply.do";
    public static String accountupload = ip + "file/sysFile/upload.do";
    public static String getFileStream = ip + "file/sysFile/getFileStream.do";
    public static String getAuthority = ip + "dealer/dealer/getAuthority.do";
    public static String getCtrLevelHistoryListPage = ip + "ctrlevelhistory/ctrLevelHistory/getCtrLevelHistoryListPage.do";
    public static String checkIsUsable = ip + "riskctrl/rcCstBscInfo/checkIsUsable.do";
    public static String showRiskResultByCstIdV2 = ip + "riskctrl/rcCstBscInfo/showRiskResultByCstIdV2.do";
    public static String getUndonePrjList = ip + "project/prjbscinfo/getUndonePrjList.do";
    public static String addOrModifyRcCstBscInfo = ip + "riskctrl/rcCstBscInfo/addOrModifyRcCstBscInfo.do";
    /**
     * The V1, V2 and V3 suffixes belong to the server paths, so renaming a field must not drop its
     * suffix from the string.
     */
    public static String getRcCstBscInfoStatusRecV1 = ip + "riskctrl/rcCstBscInfo/getRcCstBscInfoStatusRecV1.do";
    public static String getAuthCdV2 = ip + "riskctrl/rcSMS/getAuthCdV2.do";
    public static String getCheckCodeV2 = ip + "riskctrl/rcSMS/getCheckCodeV2.do";
    public static String getCstBscInfoByIdV3 = ip + "riskctrl/rcCstBscInfo/getCstBscInfoByIdV3.do";
    public static String commitToSearchRiskV2 = ip + "riskctrl/rcCstBscInfo/commitToSearchRiskV2.do";
    public static String getPrjInfoByPrjId = ip + "project/prjbscinfo/getPrjInfoByPrjId.do";
    public static String getEsCstMgrInfo = ip + "spl/splInfo/getEsCstMgrInfo.do";
    public static String getProvinceRegion = ip + "system/sysRegion/getProvinceRegion.do";
    public static String getRegionByRgnCd = ip + "system/sysRegion/getRegionByRgnCd.do";
    public static String saveCstNpBscInfo = ip + "customer/cstbscinfo/saveCstNpBscInfo.do";
    public static String getCustInfo = ip + "customer/cstbscinfo/getCustInfo.do";
    public static String addPR = ip + "project/prjlinkman/add.do";
    public static String initListprjlinkman = ip + "project/prjlinkman/initList.do";
    public static String getLnkCompListPage = ip + "lnk/lnkCompInfo/getLnkCompListPage.do";
    public static String addOrMdfLnkCompInfo = ip + "lnk/lnkCompInfo/addOrMdfLnkCompInfo.do";
    public static String getLiveSMSForH5V1 = ip + "riskctrl/rcSMS/getLiveSMSForH5V1.do";
    public static String initPrjQuatPrps = ip + "project/prjQuatPrps/initPrjQuatPrps.do";
    public static String addPrjPrdbscAndPrdDetail = ip + "project/prjprdbscinfo/addPrjPrdbscAndPrdDetail.do";
    public static String savePrjQuatPrps = ip + "project/prjQuatPrps/savePrjQuatPrps.do";
    public static String getLoanAmtPR = ip + "project/prjQuatPrps/getLoanAmt.do";
    public static String prjInfoExist = ip + "project/prjbscinfo/prjInfoExist.do";
    public static String addFlowStart = ip + "project/prjbscinfo/addFlowStart.do";
    public static String initListPR = ip + "project/prjbscinfo/initList.do";
    public static String getVehicleTypeId = ip + "dict/sysDict/getVehicleTypeId.do";
    public static String modifyFlowComplete = ip + "flow/flow/modifyFlowComplete.do";
    public static String searchOption = ip + "flow/flow/searchOption.do";
    public static String checkPrjLnkComp = ip + "lnk/lnkCompInfo/checkPrjLnkComp.do";
    public static String getLnkById = ip + "lnk/lnkCompInfo/getById.do";
    public static String getAccNoByPrjId = ip + "project/prjSplBankAccR/getAccNoByPrjId.do";
    public static String saveAcc = ip + "project/prjSplBankAccR/save.do";
    public static String saveDefaultAccountId = ip + "dealer/dealer/saveDefaultAccountId.do";
    public static String initPrjPrdDtlList = ip + "project/prjbscinfo/initPrjPrdDtlList.do";
    public static String initFileCfgList = ip + "upload/sysuldatcfg/initFileCfgList.do";
    public static String deleteFileRec = ip + "upload/sysuldatcfg/deleteFileRec.do";
    public static String searchLoanMsg = ip + "project/prjbscinfo/searchLoanMsg.do";
    public static String initCfgList = ip + "upload/sysuldatcfg/initCfgList.do";
    public static String getSupportedBankList = ip + "project/prjbscinfo/getSupportedBankList.do";
    /**
     * savePrjBscCstInfoNoVerify and savePrjBscCstInfo are separate paths under prjCstAccInfo; the
     * NoVerify variant is its own endpoint, not a flag passed to the other.
     */
    public static String savePrjBscCstInfoNoVerify = ip + "project/prjCstAccInfo/savePrjBscCstInfoNoVerify.do";
    public static String getPrjBscCstInfoForPabank = ip + "project/prjCstAccInfo/getPrjBscCstInfoForPabank.do";
    public static String savePrjBscCstInfo = ip + "project/prjCstAccInfo/savePrjBscCstInfo.do";
    /**
     * checkInsRoute is the last field built from ip, and any endpoint added later must also be
     * declared below ip.
     */
    public static String checkInsRoute = ip + "insroute/insRouteBscInfo/checkInsRoute.do";
}
