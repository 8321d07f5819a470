/*
 * Builds, once when the class is first loaded, a table from page URLs or URL patterns to the title
 * text for each page, and turns the five entry-page names into absolute URLs.
 * ServicePlatformApp.debugMode picks one of two portal hosts. Both branches fill the same keys
 * apart from the host, so a page added to one branch must be added to the other. The map and the
 * URL fields are public, static and mutable. UserSession compares loaded URLs against their
 * absolute forms.
 */
package com.caldenex.serviceplatform.Business;

import com.caldenex.serviceplatform.app.ServicePlatformApp;

import java.util.HashMap;
import java.util.Map;

/*
* Page Url structure:
*
* serverUrl + "/" +  pageUrl
* */
public class PageUrls {
    /**
     * Raw map of String to String. Some keys are literal URLs and others carry (\\d+) groups. An
     * exact get() can only find the literal ones. A patterned key can match a real URL such as one
     * ending member-record-42.htm only when it is used as a regular expression.
     */
    public static Map pageTitles = new HashMap();

    /**
     * Bare page names that the static block prefixes with the host. These initializers sit above
     * the static block and run first in textual order. If they were moved below it, they would
     * overwrite the prefixed values with the bare names.
     */
    public static String familyHealthUrl = "familyhealth.htm";
    public static String newsUrl = "news.htm";
    public static String setupUrl = "setup.htm";
    public static String loginUrl = "login.htm";
    /**
     * After prefixing, the absolute login URL is not a substring of the absolute logout URL,
     * because the character after "login" differs. UserSession's contains() checks depend on this.
     */
    public static String logoutUrl = "loginout.htm";

    static{

        // debugMode is read only here, during class initialization. Changing it afterwards alters
        // neither the map nor the URL fields.
        if(ServicePlatformApp.debugMode) {
            pageTitles.put("http://staging.health-portal.example/login.htm", "登录");

            pageTitles.put("http://staging.health-portal.example/familyhealth.htm","健康邯郸");
            pageTitles.put("http://staging.health-portal.example/news.htm","资讯");
            pageTitles.put("http://staging.health-portal.example/setup.htm","我的");
            pageTitles.put("http://staging.health-portal.example/help.htm", "帮助与反馈");

            pageTitles.put("http://staging.health-portal.example/setup-phone.htm", "绑定手机");
            pageTitles.put("http://staging.health-portal.example/setup-changepass.htm", "修改密码");
            pageTitles.put("http://staging.health-portal.example/recover.htm", "找回密码");

            pageTitles.put("http://staging.health-portal.example/familyhealth-add.htm","成员编辑");
            // First patterned key. The group stands for a numeric id in the page name, so a page
            // ending member-record-42.htm fits this entry.
            pageTitles.put("http://staging.health-portal.example/member-record-(\\d+).htm", "健康档案");
            pageTitles.put("http://staging.health-portal.example/member-physical-(\\d+).htm","体检记录");
            // Two numeric groups, so a page ending member-physical-record-3-17.htm fits. The
            // pattern at the previous line needs digits right after "physical-" and so does not.
            pageTitles.put("http://staging.health-portal.example/member-physical-record-(\\d+)-(\\d+).htm","体检报告");

            // 慢病管理
            pageTitles.put("http://staging.health-portal.example/member-chronic-(\\d+).htm", "慢病管理");
            // Two ids separated by a hyphen, for example member-chronic-base-list-5-2.htm.
            pageTitles.put("http://staging.health-portal.example/member-chronic-base-list-(\\d+)-(\\d+).htm", "慢病管理");

            // 儿童健康管理
            pageTitles.put("http://staging.health-portal.example/member-children-visit-(\\d+).htm", "记录详情");
            pageTitles.put("http://staging.health-portal.example/member-children-visitlist-(\\d+).htm", "随访记录");
            pageTitles.put("http://staging.health-portal.example/member-children-vaccinate-(\\d+).htm", "接种记录");
            pageTitles.put("http://staging.health-portal.example/member-children-basic-(\\d+).htm", "基本信息");
            // Digits must follow "children-" directly, so member-children-visit-8.htm does not fit
            // here. Keys that share a prefix are told apart by digits in one and a word in the
            // other. This matters because HashMap iteration order is unspecified.
            pageTitles.put("http://staging.health-portal.example/member-children-(\\d+).htm", "儿童健康档案");
            pageTitles.put("http://staging.health-portal.example/member-children-physicallist-(\\d+).htm", "体检记录");
            pageTitles.put("http://staging.health-portal.example/member-children-physical-(\\d+).htm", "体检详情");

            // 重症精神病管理
            pageTitles.put("http://staging.health-portal.example/member-holergasia-visit-((\\d+)+).htm", "记录详情");
            pageTitles.put("http://staging.health-portal.example/member-holergasia-visit-list-((\\d+)+).htm", "随访记录");
            pageTitles.put("http://staging.health-portal.example/member-holergasia-basic-((\\d+)+).htm", "基本信息");
            pageTitles.put("http://staging.health-portal.example/member-holergasia-(\\d+).htm", "重性精神病管理");

            pageTitles.put("http://staging.health-portal.example/familydoctor.htm","家庭医生");
            // The title is a single space rather than an empty string or a missing entry.
            pageTitles.put("http://staging.health-portal.example/news-detail-(\\d+).htm"," ");

            // 慢病管理详情
            pageTitles.put("http://staging.health-portal.example/member-chronic-basic-(\\d+).htm", "基本信息");
            pageTitles.put("http://staging.health-portal.example/member-chronic-visit-list-(\\d+)-(\\d+).htm", "随访记录");
            // member-chronic-visit-(\\d+) cannot match the list page above, because "list" is not
            // digits.
            pageTitles.put("http://staging.health-portal.example/member-chronic-visit-(\\d+).htm", "记录详情");

            // 新生儿详情
            pageTitles.put("http://staging.health-portal.example/member-children-fullmoon-(\\d+).htm", "记录详情");

            // 孕产期信息
            pageTitles.put("http://staging.health-portal.example/member-pregnant-basic-(\\d+).htm", "基本信息");
            // This key is put again a few lines below with the same title. The map keeps one
            // entry.
            pageTitles.put("http://staging.health-portal.example/member-pregnant-visit-list-(\\d+).htm", "随访记录");
            pageTitles.put("http://staging.health-portal.example/member-pregnant-first-(\\d+).htm", "记录详情");
            pageTitles.put("http://staging.health-portal.example/member-pregnant-many-(\\d+).htm", "记录详情");
            pageTitles.put("http://staging.health-portal.example/member-postpartum-first-(\\d+).htm", "记录详情");
            pageTitles.put("http://staging.health-portal.example/member-postpartum-42days-(\\d+).htm", "记录详情");

            // Repeats the key from the block above. The second put replaces the value with
            // identical text, so the map size is unchanged.
            pageTitles.put("http://staging.health-portal.example/member-pregnant-visit-list-(\\d+).htm", "随访记录");
            // The literal suffix -1 to -4 chooses among the four visit titles. For example,
            // member-pregnant-visit-9-3.htm fits only the "-3" key.
            pageTitles.put("http://staging.health-portal.example/member-pregnant-visit-(\\d+)-1.htm", "初次随访");
            pageTitles.put("http://staging.health-portal.example/member-pregnant-visit-(\\d+)-2.htm", "2-5次随访");
            pageTitles.put("http://staging.health-portal.example/member-pregnant-visit-(\\d+)-3.htm", "产后访视");
            pageTitles.put("http://staging.health-portal.example/member-pregnant-visit-(\\d+)-4.htm", "产后42天访视");
            // Digits must follow "pregnant-" directly, so the basic, first, many and visit pages
            // never fit this key.
            pageTitles.put("http://staging.health-portal.example/member-pregnant-(\\d+).htm", "孕产期管理");

            // 咨询帖子详情主题指定为 咨询医生
            pageTitles.put("http://forum.consult.example/ask.php","咨询医生");
            pageTitles.put("http://forum.consult.example/zhuanti/partner.php","咨询医生");

            // Prepends the host and a slash, so familyhealth.htm becomes an absolute URL. The
            // block runs once per class load, so the prefix is never doubled.
            familyHealthUrl = "http://staging.health-portal.example/" + familyHealthUrl;
            newsUrl = "http://staging.health-portal.example/" + newsUrl;
            setupUrl = "http://staging.health-portal.example/" + setupUrl;
            loginUrl = "http://staging.health-portal.example/" + loginUrl;
            logoutUrl = "http://staging.health-portal.example/" + logoutUrl;
        }
        else{
            // Release branch. The keys, titles and order mirror the debug branch with only the
            // host changed.
            pageTitles.put("http://health-portal.example/login.htm", "登录");

            pageTitles.put("http://health-portal.example/familyhealth.htm","健康邯郸");
            pageTitles.put("http://health-portal.example/news.htm","资讯");
            pageTitles.put("http://health-portal.example/setup.htm","我的");
            pageTitles.put("http://health-portal.example/help.htm", "帮助与反馈");

            pageTitles.put("http://health-portal.example/setup-phone.htm", "绑定手机");
            pageTitles.put("http://health-portal.example/setup-changepass.htm", "修改密码");
            pageTitles.put("http://health-portal.example/recover.htm", "找回密码");

            pageTitles.put("http://health-portal.example/familyhealth-add.htm","成员编辑");
            // Same numeric-id pattern as the debug entry. Only the host differs.
            pageTitles.put("http://health-portal.example/member-record-(\\d+).htm", "健康档案");
            pageTitles.put("http://health-portal.example/member-physical-(\\d+).htm","体检记录");
            pageTitles.put("http://health-portal.example/member-physical-record-(\\d+)-(\\d+).htm","体检报告");

            // 慢病管理
            pageTitles.put("http://health-portal.example/member-chronic-(\\d+).htm", "慢病管理");
            pageTitles.put("http://health-portal.example/member-chronic-base-list-(\\d+)-(\\d+).htm", "慢病管理");

            // 儿童健康管理
            pageTitles.put("http://health-portal.example/member-children-visit-(\\d+).htm", "记录详情");
            pageTitles.put("http://health-portal.example/member-children-visitlist-(\\d+).htm", "随访记录");
            pageTitles.put("http://health-portal.example/member-children-vaccinate-(\\d+).htm", "接种记录");
            pageTitles.put("http://health-portal.example/member-children-basic-(\\d+).htm", "基本信息");
            // As in the debug branch, digits must follow "children-" directly, so the visit, basic
            // and physical pages do not fit this key.
            pageTitles.put("http://health-portal.example/member-children-(\\d+).htm", "儿童健康档案");
            pageTitles.put("http://health-portal.example/member-children-physicallist-(\\d+).htm", "体检记录");
            pageTitles.put("http://health-portal.example/member-children-physical-(\\d+).htm", "体检详情");

            // 重症精神病管理
            pageTitles.put("http://health-portal.example/member-holergasia-visit-((\\d+)+).htm", "记录详情");
            pageTitles.put("http://health-portal.example/member-holergasia-visit-list-((\\d+)+).htm", "随访记录");
            pageTitles.put("http://health-portal.example/member-holergasia-basic-((\\d+)+).htm", "基本信息");
            pageTitles.put("http://health-portal.example/member-holergasia-(\\d+).htm", "重性精神病管理");

            pageTitles.put("http://health-portal.example/familydoctor.htm","家庭医生");
            // A single-space title, as in the debug branch.
            pageTitles.put("http://health-portal.example/news-detail-(\\d+).htm"," ");

            // 慢病管理详情
            pageTitles.put("http://health-portal.example/member-chronic-basic-(\\d+).htm", "基本信息");
            pageTitles.put("http://health-portal.example/member-chronic-visit-list-(\\d+)-(\\d+).htm", "随访记录");
            pageTitles.put("http://health-portal.example/member-chronic-visit-(\\d+).htm", "记录详情");

            // 新生儿详情
            pageTitles.put("http://health-portal.example/member-children-fullmoon-(\\d+).htm", "记录详情");

            // 孕产期信息
            pageTitles.put("http://health-portal.example/member-pregnant-basic-(\\d+).htm", "基本信息");
            pageTitles.put("http://health-portal.example/member-pregnant-visit-list-(\\d+).htm", "随访记录");
            pageTitles.put("http://health-portal.example/member-pregnant-first-(\\d+).htm", "记录详情");
            pageTitles.put("http://health-portal.example/member-pregnant-many-(\\d+).htm", "记录详情");
            pageTitles.put("http://health-portal.example/member-postpartum-first-(\\d+).htm", "记录详情");
            pageTitles.put("http://health-portal.example/member-postpartum-42days-(\\d+).htm", "记录详情");

            // Duplicate of the key six lines up. The later put leaves one entry with the same
            // title.
            pageTitles.put("http://health-portal.example/member-pregnant-visit-list-(\\d+).htm", "随访记录");
            pageTitles.put("http://health-portal.example/member-pregnant-visit-(\\d+)-1.htm", "初次随访");
            pageTitles.put("http://health-portal.example/member-pregnant-visit-(\\d+)-2.htm", "2-5次随访");
            pageTitles.put("http://health-portal.example/member-pregnant-visit-(\\d+)-3.htm", "产后访视");
            pageTitles.put("http://health-portal.example/member-pregnant-visit-(\\d+)-4.htm", "产后42天访视");
            // Needs digits directly after "pregnant-", so no other pregnancy page fits it.
            pageTitles.put("http://health-portal.example/member-pregnant-(\\d+).htm", "孕产期管理");

            // 咨询帖子详情主题指定为 咨询医生
            pageTitles.put("http://forum.consult.example/ask.php","咨询医生");
            pageTitles.put("http://forum.consult.example/zhuanti/partner.php","咨询医生");

            // Prefixes the release host, giving the absolute URLs that UserSession compares with
            // contains() and startsWith().
            familyHealthUrl = "http://health-portal.example/" + familyHealthUrl;
            newsUrl = "http://health-portal.example/" + newsUrl;
            setupUrl = "http://health-portal.example/" + setupUrl;
            loginUrl = "http://health-portal.example/" + loginUrl;
            logoutUrl = "http://health-portal.example/" + logoutUrl;
        }
    }

}
