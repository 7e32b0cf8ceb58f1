/*
 * Holds the answers a user gives across the sign-up pages in one process-wide instance, so every
 * page reads and writes the same fields. Empty strings and -1 mark fields not yet filled.
 * getUnlockedPages turns that fill state into how many pages may be shown. The nested enums pair
 * each choice with a short string code or a number.
 */
package co.zalvovia.buzzworker.signup.model.POJOs;

/**
 * singleton
 */
public class SignUpPOJO {

    private String email = "";
    private String password = "";

    private String service = "";
    private String role = "";
    /**
     * -1 means no vehicle chosen; getUnlockedPages compares against it.
     */
    private int vehicle = -1; //enum driver
    /**
     * -1 means not chosen, and page 3 stays locked while it is -1.
     */
    private int experience = -1; //months

    private String postCode = "";
    private String firstName = "";
    private String lastName = "";

    private String referralSource = "";
    private String referralCode = "";

    /**
     * The default 0 equals BoxTypes.NONE's val.
     */
    private int boxType = 0;

    /**
     * Private, so the holder's INSTANCE is the only object ever built.
     */
    private SignUpPOJO() {
    }

    public static SignUpPOJO getInstance(){
        return SignUpPOJOHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    private static class SignUpPOJOHolder {

        private static final SignUpPOJO INSTANCE = new SignUpPOJO();
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getVehicle() {
        return vehicle;
    }

    public void setVehicle(int vehicle) {
        this.vehicle = vehicle;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getReferralSource() {
        return referralSource;
    }

    public void setReferralSource(String referralSource) {
        this.referralSource = referralSource;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public int getBoxType() {
        return boxType;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    /**
     * @return how many sign up pages can be reached with the data filled so far
     */
    public int getUnlockedPages(){
        // The checks run from the furthest page down, and the first match wins. With first name,
        // last name and post code set, 4 is returned even if email is still empty.
        if (!getFirstName().isEmpty()
                && !getLastName().isEmpty()
                && !getPostCode().isEmpty()){
            return 4;
        }
        // Either a vehicle or a role satisfies the middle condition. For example, service
        // "driver", vehicle 2 and experience 3 give 3 even with an empty role.
        if (!getService().isEmpty() &&
                (getVehicle() != -1 || !getRole().isEmpty()) &&
                getExperience() != -1){
            return 3;
        }
        if(!getEmail().isEmpty() &&
                !getPassword().isEmpty()){
            return 2;
        }
        // Only the first page is reachable when nothing above matched.
        return 1;
    }

    /**
     * Each constant carries a mile number; MORE_THAN_FIVE_MILES uses 6, one above the 5 of the
     * range before it.
     */
    public enum Distance{
        THREE_MILES(3),
        THREE_TO_FIVE_MILES(5),
        MORE_THAN_FIVE_MILES(6);

        public int value;

        Distance(int value){
            this.value = value;
        }
    }

    public enum Occupation{
        FULL_TIME("FT"),
        PART_TIME("PT"),
        STUDENT("ST"),
        UNEMPLOYED("UE");

        public String value;

        Occupation(String value){
            this.value = value;
        }
    }

    public enum Statements{
        STATEMENT_A("FJ"),
        STATEMENT_B("OJ"),
        STATEMENT_C("AJ");

        public String value;

        Statements(String value){
            this.value = value;
        }
    }

    public enum Gender{
        MALE("M"),
        FEMALE("F"),
        SPECIAL("U");

        public String value;

        Gender(String value){
            this.value = value;
        }
    }

    /**
     * Codes are read through val here, not value as on most other enums in this class.
     */
    public enum Referral{
        GUMTREE("GT"),
        GOOGLE("GO"),
        INDEED("IN"),
        FACEBOOK("FB"),
        FRIEND("BZ"),
        JOBTODAY("JT"),
        JOBISJOB("JJ"),
        FLYERING("FL"),
        EVENTS("EV"),
        ADZUNA("AZ"),
        E4S("E4"),
        BIGHOSPITALITY("HB"),
        BING("BG"),
        TWITTER("TA");

        public String val;

        Referral(String val) {
            this.val = val;
        }
    }

    public enum JobType{
        FULL_TIME("FT"),
        PART_TIME("PT"),
        CASUAL("CS");

        public String val;

        JobType(String val){
            this.val=val;
        }
    }

    /**
     * Values are month counts at the low end of each range; for example, THREE_TO_TWELVE_MONTHS is
     * 3.
     */
    public enum Experience {
        ONE_MONTH(0),
        ONE_TO_THREE_MONTHS(1),
        THREE_TO_TWELVE_MONTHS(3),
        MORE_THAN_ONE_YEAR(12);

        public int value;

        Experience(int value){
            this.value = value;
        }
    }

    public enum Services {
        DRIVER("driver"),
        HOSPITALITY("hospitality");

        public String value;

        Services(String value){
            this.value = value;
        }
    }

    /**
     * NONE's 0 matches the boxType field's default.
     */
    public enum BoxTypes{
        NONE(0),
        SMALL(2),
        PIZZA(4);

        public int val;

        BoxTypes(int value){
            this.val = value;
        }
    }
}
