package unnamed;

/**
 * What a payment handler needs to pay one bill. Settlement, maidan and hospital bills go by id
 * with payType 0, 1 or 2; a beauty-card payment goes by paymentId with orderType 4. channel 1,
 * paymentType 1 or installment 1 asks for Huabei installments over period (or installmentPeriod)
 * months.
 */
public class FragmentHolder {
    public String id;
    public String paymentId;
    public String title;
    public String name;
    public String amount;
    public int payType;
    public int orderType;
    public int channel;
    public int paymentType;
    public int installment;
    public int period;
    public int installmentPeriod;
    public String payParam;
    public String payExtra;

    public boolean isHuabei() {
        return channel == 1 || paymentType == 1 || installment == 1;
    }

    public int huabeiPeriod() {
        return period != 0 ? period : installmentPeriod;
    }
}
