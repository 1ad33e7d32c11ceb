/*
 * Holds the user-facing failure text for numeric failure codes and fills it once, when an instance
 * is built from a Context. The constructor copies each failed_<code> string resource into the
 * public field with the same numeric suffix. Callers then read the message by naming the field for
 * the code; there is no map or switch. A handful of hint fields are fixed string literals rather
 * than resources. The text is copied at construction, so a later locale or configuration change
 * shows up only in a new instance.
 */
package com.qualelia.core.util;

import android.content.Context;

import com.qualelia.library.R;

/**
 * Each errorMessage field pairs with one failed_ resource whose suffix is the same number. To add
 * a code, add the resource, the field and the constructor assignment together; otherwise the new
 * field stays null.
 */
public class ErrorMessages {


    /**
     * Callers outside the class cannot use the no-argument form, so their instances always come
     * from the Context constructor with their fields filled. An instance made through this form
     * would have every field null.
     */
    private ErrorMessages() { }

    /**
     * Each string is resolved through context.getString, which returns the text for the context's
     * configuration at this moment. The Context is used only during this call and is not stored in
     * any field. Any Context that can resolve these ids works here.
     */
    public ErrorMessages(Context context) {
        //300001
        this.errorMessage300001 = context.getString(R.string.failed_300001);
        //300002
        this.errorMessage300002 = context.getString(R.string.failed_300002);
        //300103
        this.errorMessage300103 = context.getString(R.string.failed_300103);
        //300104
        this.errorMessage300104 = context.getString(R.string.failed_300104);
        //300105
        this.errorMessage300105 = context.getString(R.string.failed_300105);
        //300106
        this.errorMessage300106 = context.getString(R.string.failed_300106);
        //300107
        this.errorMessage300107 = context.getString(R.string.failed_300107);
        //300108
        this.errorMessage300108 = context.getString(R.string.failed_300108);
        //300109
        this.errorMessage300109 = context.getString(R.string.failed_300109);
        //300110
        this.errorMessage300110 = context.getString(R.string.failed_300110);

        //300201
        this.errorMessage300201 = context.getString(R.string.failed_300201);
        //300202
        this.errorMessage300202 = context.getString(R.string.failed_300202);
        //300203
        this.errorMessage300203 = context.getString(R.string.failed_300203);
        //300204
        this.errorMessage300204 = context.getString(R.string.failed_300204);

        //300301
        this.errorMessage300301 = context.getString(R.string.failed_300301);
        //300302
        this.errorMessage300302 = context.getString(R.string.failed_300302);
        //300303
        this.errorMessage300303 = context.getString(R.string.failed_300303);
        //300304
        this.errorMessage300304 = context.getString(R.string.failed_300304);
        //300305
        this.errorMessage300305 = context.getString(R.string.failed_300305);
        //300306
        this.errorMessage300306 = context.getString(R.string.failed_300306);
        //300307
        this.errorMessage300307 = context.getString(R.string.failed_300307);
        //300308
        this.errorMessage300308 = context.getString(R.string.failed_300308);
        //300309
        this.errorMessage300309 = context.getString(R.string.failed_300309);
        //300310
        this.errorMessage300310 = context.getString(R.string.failed_300310);
        //300311
        this.errorMessage300311 = context.getString(R.string.failed_300311);
        //300312
        this.errorMessage300312 = context.getString(R.string.failed_300312);
        //300313
        this.errorMessage300313 = context.getString(R.string.failed_300313);
        //300314
        this.errorMessage300314 = context.getString(R.string.failed_300314);

        // The 300415 to 300417 group is assigned before 300401 to 300412. Each assignment stands
        // alone, so this order does not change the result.
        this.errorMessage300415 = context.getString(R.string.failed_300415);
        this.errorMessage300416 = context.getString(R.string.failed_300416);
        this.errorMessage300417 = context.getString(R.string.failed_300417);

        // The 3004xx codes run from 300401 through 300412, with 300415 to 300417 set just above.
        this.errorMessage300401 = context.getString(R.string.failed_300401);
        this.errorMessage300402 = context.getString(R.string.failed_300402);
        this.errorMessage300403 = context.getString(R.string.failed_300403);
        this.errorMessage300404 = context.getString(R.string.failed_300404);
        this.errorMessage300405 = context.getString(R.string.failed_300405);
        this.errorMessage300406 = context.getString(R.string.failed_300406);
        this.errorMessage300407 = context.getString(R.string.failed_300407);
        this.errorMessage300408 = context.getString(R.string.failed_300408);
        this.errorMessage300409 = context.getString(R.string.failed_300409);
        this.errorMessage300410 = context.getString(R.string.failed_300410);
        this.errorMessage300411 = context.getString(R.string.failed_300411);
        this.errorMessage300412 = context.getString(R.string.failed_300412);


        //300501
        this.errorMessage300501 = context.getString(R.string.failed_300501);
        //300502
        this.errorMessage300502 = context.getString(R.string.failed_300502);

        //300601
        this.errorMessage300601 = context.getString(R.string.failed_300601);
        //300602
        this.errorMessage300602 = context.getString(R.string.failed_300602);
        //300603
        this.errorMessage300603 = context.getString(R.string.failed_300603);
        //300604
        this.errorMessage300604 = context.getString(R.string.failed_300604);
        //300605
        this.errorMessage300605 = context.getString(R.string.failed_300605);
        //300606
        this.errorMessage300606 = context.getString(R.string.failed_300606);
        //300607
        this.errorMessage300607 = context.getString(R.string.failed_300607);
        //300608
        this.errorMessage300608 = context.getString(R.string.failed_300608);

        //300701
        this.errorMessage300701 = context.getString(R.string.failed_300701);
        //300702
        this.errorMessage300702 = context.getString(R.string.failed_300702);
        //300703
        this.errorMessage300703 = context.getString(R.string.failed_300703);

        // The 4xxxxx codes are grouped by their middle digits, from 4001xx through 4007xx, and
        // each is read from its own failed_ resource.
        this.errorMessage400101 = context.getString(R.string.failed_400101);
        this.errorMessage400102 = context.getString(R.string.failed_400102);

        this.errorMessage400201 = context.getString(R.string.failed_400201);
        this.errorMessage400202 = context.getString(R.string.failed_400202);

        this.errorMessage400301 = context.getString(R.string.failed_400301);
        this.errorMessage400302 = context.getString(R.string.failed_400302);

        // This group holds 400401, 400402 and 400404 through 400409.
        this.errorMessage400401 = context.getString(R.string.failed_400401);
        this.errorMessage400402 = context.getString(R.string.failed_400402);
        this.errorMessage400404 = context.getString(R.string.failed_400404);
        this.errorMessage400405 = context.getString(R.string.failed_400405);
        this.errorMessage400406 = context.getString(R.string.failed_400406);
        this.errorMessage400407 = context.getString(R.string.failed_400407);
        this.errorMessage400408 = context.getString(R.string.failed_400408);
        this.errorMessage400409 = context.getString(R.string.failed_400409);

        this.errorMessage400501 = context.getString(R.string.failed_400501);
        this.errorMessage400502 = context.getString(R.string.failed_400502);

        // The 4006xx and 4007xx groups each hold a single code.
        this.errorMessage400601 = context.getString(R.string.failed_400601);

        this.errorMessage400701 = context.getString(R.string.failed_400701);

        // 500000 and 500500 are the only 5xxxxx codes read here.
        this.errorMessage500000 = context.getString(R.string.failed_500000);
        this.errorMessage500500 = context.getString(R.string.failed_500500);

        // Join results (createOrJoinConference) that no failed_ resource covers.
        this.hint401 = "请求失败（401）";
        // Unlike the fields around them, these hints are Chinese literals and not resources, so
        // they read the same in every device locale. Each one puts its status number in full-width
        // parentheses; for example, hint4031 holds the text with 4031.
        this.hint403 = "请求失败（403）";
        this.hint404 = "请求失败（404）";
        this.hint4031 = "请求失败（4031）";
        this.hint500 = "请求失败（500）";

        // The 6001xx codes 600101 to 600106 come after the hint literals.
        this.errorMessage600101 = context.getString(R.string.failed_600101);
        this.errorMessage600102 = context.getString(R.string.failed_600102);
        this.errorMessage600103 = context.getString(R.string.failed_600103);
        this.errorMessage600104 = context.getString(R.string.failed_600104);
        this.errorMessage600105 = context.getString(R.string.failed_600105);
        this.errorMessage600106 = context.getString(R.string.failed_600106);

        // After this 7001xx group runs, every field declared below has been assigned.
        this.errorMessage700101 = context.getString(R.string.failed_700101);
        this.errorMessage700102 = context.getString(R.string.failed_700102);
        this.errorMessage700103 = context.getString(R.string.failed_700103);
        this.errorMessage700104 = context.getString(R.string.failed_700104);


    }
    /******************************错误提示信息*************************************/
    public String errorMessage300001;
    /**
     * The fields are public and not final, so a caller can replace the message on one instance
     * without touching any other instance. They have no initializers, so the values set in the
     * constructor stay until someone writes to them.
     */
    public String errorMessage300002;
    //300103
    public String errorMessage300103;
    /**
     * Field names repeat the code exactly. For example, code 300105 is read as errorMessage300105,
     * with no lookup by number.
     */
    public String errorMessage300104;
    public String errorMessage300105;
    public String errorMessage300106;
    public String errorMessage300107;
    public String errorMessage300108;
    public String errorMessage300109;
    public String errorMessage300110;

    //300201
    public String errorMessage300201;
    /**
     * The 3002xx fields hold 300201 to 300204.
     */
    public String errorMessage300202;
    public String errorMessage300203;
    public String errorMessage300204;

    //300301
    public String errorMessage300301;
    /**
     * The 3003xx fields run from 300301 to 300314, matching the resources read in the constructor.
     */
    public String errorMessage300302;
    public String errorMessage300303;
    public String errorMessage300304;
    public String errorMessage300305;
    public String errorMessage300306;
    public String errorMessage300307;
    public String errorMessage300308;
    public String errorMessage300309;
    public String errorMessage300310;
    public String errorMessage300311;
    public String errorMessage300312;
    public String errorMessage300313;
    public String errorMessage300314;

    /**
     * These are declared in the same order they are loaded: 300415 to 300417 come before 300401.
     */
    public String errorMessage300415;
    public String errorMessage300416;
    public String errorMessage300417;

    /**
     * The 300401 to 300412 fields complete the 3004xx codes.
     */
    public String errorMessage300401;
    public String errorMessage300402;
    public String errorMessage300403;
    public String errorMessage300404;
    public String errorMessage300405;
    public String errorMessage300406;
    public String errorMessage300407;
    public String errorMessage300408;
    public String errorMessage300409;
    public String errorMessage300410;
    public String errorMessage300411;
    public String errorMessage300412;

    //300501
    public String errorMessage300501;
    /**
     * The 3005xx codes have just two entries.
     */
    public String errorMessage300502;

    //300601
    public String errorMessage300601;
    /**
     * The 3006xx fields hold 300601 to 300608.
     */
    public String errorMessage300602;
    public String errorMessage300603;
    public String errorMessage300604;
    public String errorMessage300605;
    public String errorMessage300606;
    public String errorMessage300607;
    public String errorMessage300608;

    //300701
    public String errorMessage300701;
    /**
     * The 3007xx fields hold 300701 to 300703.
     */
    public String errorMessage300702;
    public String errorMessage300703;

    /**
     * The 4xxxxx fields keep the same groups and order as their assignments in the constructor.
     */
    public String errorMessage400101;
    public String errorMessage400102;

    public String errorMessage400201;
    public String errorMessage400202;

    public String errorMessage400301;
    public String errorMessage400302;

    public String errorMessage400401;
    public String errorMessage400402;
    public String errorMessage400404;
    public String errorMessage400405;
    public String errorMessage400406;
    public String errorMessage400407;
    public String errorMessage400408;
    public String errorMessage400409;

    public String errorMessage400501;
    public String errorMessage400502;

    public String errorMessage400601;

    public String errorMessage400701;

    /**
     * These fields hold the two 5xxxxx codes.
     */
    public String errorMessage500000;
    public String errorMessage500500;

    /**
     * The hint fields are named by status number instead of a six-digit code. hint4031 is a
     * separate field from hint403.
     */
    public String hint401;
    public String hint403;
    public String hint404;
    public String hint4031;
    public String hint500;

    /**
     * The 6001xx fields hold 600101 to 600106.
     */
    public String errorMessage600101;
    public String errorMessage600102;
    public String errorMessage600103;
    public String errorMessage600104;
    public String errorMessage600105;
    public String errorMessage600106;

    /**
     * The 7001xx fields, 700101 to 700104, are the last group declared and the last assigned.
     */
    public String errorMessage700101;
    public String errorMessage700102;
    public String errorMessage700103;
    public String errorMessage700104;

}
