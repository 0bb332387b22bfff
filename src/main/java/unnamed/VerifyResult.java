/*
 * Holds the outcome of verifying one order: success flag, code, domain, description and reason,
 * with getters and setters.
 */
package unnamed;

/**
 * 校验结果的实体类
 */
public class VerifyResult {

    public String orderNo;  //订单号
    public boolean success;    //是否成功
    public String domain;  //域名
    public String code;
    public String desc;    //描述
    public String reason;  //理由

    public String getReason() {
        return reason;
    }

    /**
     * Defaults to failure with code "-1" and empty strings. A result nobody filled in therefore
     * reads as unsuccessful, and its string getters return "" rather than null.
     */
    public VerifyResult() {
        orderNo = "";
        success = false;
        domain = "";
        code = "-1";
        desc = "";
        reason = "";
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getCode() {
        return code;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        // The labels carry an m prefix (mIsSuccess, mDomain and so on) that the field names lack,
        // and orderNo is printed without quotes.
        return "VerifyResult{" +
                "orderNo=" + orderNo +
                ", mIsSuccess=" + success + "'" +
                ", mDomain='" + domain + '\'' +
                ", mCode='" + code + '\'' +
                ", mDesc='" + desc + '\'' +
                ", mReason='" + reason + '\'' +
                '}';
    }
}
