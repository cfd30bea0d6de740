package classcool_enterprise.zhixing.com.classcool_enterprise.utils;

public class ConstantUtils {

    /** Online document viewer; the document's URL is appended. */
    public static final String OFFICE_TWO = "https://office.example/view?src=";
}
