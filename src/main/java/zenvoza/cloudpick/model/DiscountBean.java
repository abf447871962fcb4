/*
 * Data holder for one discount line, with public fields and accessors for most of them. Three
 * string constants name the possible types. isCombo checks the template type against "combo".
 */
package zenvoza.cloudpick.model;

public class DiscountBean {

    /**
     * These three type strings are not used anywhere in this class.
     */
    public static final String ACTIVITY01 = "COUPON";
    public static final String ACTIVITY02 = "ACTIVITY";
    public static final String ACTIVITY03 = "CARD";

    public static final String TemplateType = "combo";
    public String mktId;
    public String mktType;
    public String mktTemplateType;
    public String mktName;
    public float discountAmt;

    /**
     * quantity starts at 1, cut and frequency start at 0, and isShow starts true.
     */
    public int quantity = 1;
    public int cut;
    /**
     * frequency and isShow have no accessors; they are reached only through the public fields.
     */
    public int frequency;


    public boolean isShow = true;

    /**
     * The check is null-safe, so a null template type is not a combo; the match is exact and
     * case-sensitive.
     */
    public boolean isCombo() {
        return mktTemplateType != null && mktTemplateType.equals(TemplateType);
    }

    public String getMktId() {
        return mktId;
    }

    public void setMktId(String mktId) {
        this.mktId = mktId;
    }

    public String getMktType() {
        return mktType;
    }

    public void setMktType(String mktType) {
        this.mktType = mktType;
    }

    public String getMktTemplateType() {
        return mktTemplateType;
    }

    public void setMktTemplateType(String mktTemplateType) {
        this.mktTemplateType = mktTemplateType;
    }

    public String getMktName() {
        return mktName;
    }

    public void setMktName(String mktName) {
        this.mktName = mktName;
    }

    public float getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(float discountAmt) {
        this.discountAmt = discountAmt;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getCut() {
        return cut;
    }

    public void setCut(int cut) {
        this.cut = cut;
    }

    /**
     * Static, so it returns the constant without needing an instance.
     */
    public static String getTemplateType() {
        return TemplateType;
    }
}
