/*
 * Loads a fixed set of numbered error message texts from the app's string resources into public
 * String fields, one field per code. The public constructor does all the work: it fills each
 * field, once, from the string resource that carries the same number, using the Context it is
 * given. Nothing else in the class reads or changes the fields. After construction the object is a
 * plain holder whose values change only if a caller assigns them directly.
 */
package com.cisco.core.util;

import android.content.Context;

import com.qualelia.library.R;

public class ErrorMessages {
    /**
     * Private and empty, so code outside the class can't build an instance with every message left
     * null and must go through the Context constructor.
     */
    private ErrorMessages(){
    }

    /**
     * Resolves every message eagerly with Context.getString. The text is therefore in whatever
     * language and configuration the Context's resources select at this moment. A later locale
     * change is not reflected in an existing instance, so a new one has to be built to pick it up.
     * Each call reads one resource by its generated ID, and the whole cost is paid on every
     * construction. The Context is used only inside this constructor and isn't stored, so the
     * instance holds no reference to it afterwards.
     */
    public ErrorMessages(Context context) {
        // Each line pairs a field with the resource whose name carries the same six-digit number.
        // A new code needs its field, its resource and its line here added together, or the new
        // field stays null.
        this.errorMsg300001 = context.getString(R.string.failed_300001);
        this.errorMsg300002 = context.getString(R.string.failed_300002);
        this.errorMsg300103 = context.getString(R.string.failed_300103);
        this.errorMsg300104 = context.getString(R.string.failed_300104);
        this.errorMsg300105 = context.getString(R.string.failed_300105);
        this.errorMsg300106 = context.getString(R.string.failed_300106);
        this.errorMsg300107 = context.getString(R.string.failed_300107);
        this.errorMsg300108 = context.getString(R.string.failed_300108);
        this.errorMsg300109 = context.getString(R.string.failed_300109);
        this.errorMsg300110 = context.getString(R.string.failed_300110);
        this.errorMsg300201 = context.getString(R.string.failed_300201);
        this.errorMsg300202 = context.getString(R.string.failed_300202);
        this.errorMsg300203 = context.getString(R.string.failed_300203);
        this.errorMsg300204 = context.getString(R.string.failed_300204);
        this.errorMsg300301 = context.getString(R.string.failed_300301);
        this.errorMsg300302 = context.getString(R.string.failed_300302);
        this.errorMsg300303 = context.getString(R.string.failed_300303);
        this.errorMsg300304 = context.getString(R.string.failed_300304);
        this.errorMsg300305 = context.getString(R.string.failed_300305);
        this.errorMsg300306 = context.getString(R.string.failed_300306);
        this.errorMsg300307 = context.getString(R.string.failed_300307);
        this.errorMsg300308 = context.getString(R.string.failed_300308);
        this.errorMsg300309 = context.getString(R.string.failed_300309);
        this.errorMsg300310 = context.getString(R.string.failed_300310);
        this.errorMsg300311 = context.getString(R.string.failed_300311);
        this.errorMsg300312 = context.getString(R.string.failed_300312);
        this.errorMsg300313 = context.getString(R.string.failed_300313);
        this.errorMsg300314 = context.getString(R.string.failed_300314);
        // In the 3004xx block, 300415 to 300417 come before 300401 to 300412, both here and in the
        // field declarations. Each assignment reads an independent resource, so this order has no
        // effect on the result.
        this.errorMsg300415 = context.getString(R.string.failed_300415);
        this.errorMsg300416 = context.getString(R.string.failed_300416);
        this.errorMsg300417 = context.getString(R.string.failed_300417);
        this.errorMsg300401 = context.getString(R.string.failed_300401);
        this.errorMsg300402 = context.getString(R.string.failed_300402);
        this.errorMsg300403 = context.getString(R.string.failed_300403);
        this.errorMsg300404 = context.getString(R.string.failed_300404);
        this.errorMsg300405 = context.getString(R.string.failed_300405);
        this.errorMsg300406 = context.getString(R.string.failed_300406);
        this.errorMsg300407 = context.getString(R.string.failed_300407);
        this.errorMsg300408 = context.getString(R.string.failed_300408);
        this.errorMsg300409 = context.getString(R.string.failed_300409);
        this.errorMsg300410 = context.getString(R.string.failed_300410);
        this.errorMsg300411 = context.getString(R.string.failed_300411);
        this.errorMsg300412 = context.getString(R.string.failed_300412);
        this.errorMsg300501 = context.getString(R.string.failed_300501);
        this.errorMsg300502 = context.getString(R.string.failed_300502);
        this.errorMsg300601 = context.getString(R.string.failed_300601);
        this.errorMsg300602 = context.getString(R.string.failed_300602);
        this.errorMsg300603 = context.getString(R.string.failed_300603);
        this.errorMsg300604 = context.getString(R.string.failed_300604);
        this.errorMsg300605 = context.getString(R.string.failed_300605);
        this.errorMsg300606 = context.getString(R.string.failed_300606);
        this.errorMsg300607 = context.getString(R.string.failed_300607);
        this.errorMsg300608 = context.getString(R.string.failed_300608);
        this.errorMsg300701 = context.getString(R.string.failed_300701);
        this.errorMsg300702 = context.getString(R.string.failed_300702);
        this.errorMsg300703 = context.getString(R.string.failed_300703);
        this.errorMsg400101 = context.getString(R.string.failed_400101);
        this.errorMsg400102 = context.getString(R.string.failed_400102);
        this.errorMsg400201 = context.getString(R.string.failed_400201);
        this.errorMsg400202 = context.getString(R.string.failed_400202);
        this.errorMsg400301 = context.getString(R.string.failed_400301);
        this.errorMsg400302 = context.getString(R.string.failed_400302);
        this.errorMsg400401 = context.getString(R.string.failed_400401);
        this.errorMsg400402 = context.getString(R.string.failed_400402);
        this.errorMsg400404 = context.getString(R.string.failed_400404);
        this.errorMsg400405 = context.getString(R.string.failed_400405);
        this.errorMsg400406 = context.getString(R.string.failed_400406);
        this.errorMsg400407 = context.getString(R.string.failed_400407);
        this.errorMsg400408 = context.getString(R.string.failed_400408);
        this.errorMsg400409 = context.getString(R.string.failed_400409);
        this.errorMsg400501 = context.getString(R.string.failed_400501);
        this.errorMsg400502 = context.getString(R.string.failed_400502);
        this.errorMsg400601 = context.getString(R.string.failed_400601);
        this.errorMsg400701 = context.getString(R.string.failed_400701);
        this.errorMsg500000 = context.getString(R.string.failed_500000);
        this.errorMsg500500 = context.getString(R.string.failed_500500);
        this.errorMsg600101 = context.getString(R.string.failed_600101);
        this.errorMsg600102 = context.getString(R.string.failed_600102);
        this.errorMsg600103 = context.getString(R.string.failed_600103);
        this.errorMsg600104 = context.getString(R.string.failed_600104);
        this.errorMsg600105 = context.getString(R.string.failed_600105);
        this.errorMsg600106 = context.getString(R.string.failed_600106);
        this.errorMsg700101 = context.getString(R.string.failed_700101);
        this.errorMsg700102 = context.getString(R.string.failed_700102);
        this.errorMsg700103 = context.getString(R.string.failed_700103);
        this.errorMsg700104 = context.getString(R.string.failed_700104);
    }
    /**
     * Public, mutable and non-final, so any code holding the instance can replace a message, and
     * every other reader of that instance then sees the change. There is no lookup by number: a
     * caller maps a code to its field by name, so code 400101 is read as errorMsg400101, and a
     * code with no field here has no message in this class.
     */
    public String errorMsg300001;
    public String errorMsg300002;
    public String errorMsg300103;
    public String errorMsg300104;
    public String errorMsg300105;
    public String errorMsg300106;
    public String errorMsg300107;
    public String errorMsg300108;
    public String errorMsg300109;
    public String errorMsg300110;
    public String errorMsg300201;
    public String errorMsg300202;
    public String errorMsg300203;
    public String errorMsg300204;
    public String errorMsg300301;
    public String errorMsg300302;
    public String errorMsg300303;
    public String errorMsg300304;
    public String errorMsg300305;
    public String errorMsg300306;
    public String errorMsg300307;
    public String errorMsg300308;
    public String errorMsg300309;
    public String errorMsg300310;
    public String errorMsg300311;
    public String errorMsg300312;
    public String errorMsg300313;
    public String errorMsg300314;
    public String errorMsg300415;
    public String errorMsg300416;
    public String errorMsg300417;
    public String errorMsg300401;
    public String errorMsg300402;
    public String errorMsg300403;
    public String errorMsg300404;
    public String errorMsg300405;
    public String errorMsg300406;
    public String errorMsg300407;
    public String errorMsg300408;
    public String errorMsg300409;
    public String errorMsg300410;
    public String errorMsg300411;
    public String errorMsg300412;
    public String errorMsg300501;
    public String errorMsg300502;
    public String errorMsg300601;
    public String errorMsg300602;
    public String errorMsg300603;
    public String errorMsg300604;
    public String errorMsg300605;
    public String errorMsg300606;
    public String errorMsg300607;
    public String errorMsg300608;
    public String errorMsg300701;
    public String errorMsg300702;
    public String errorMsg300703;
    public String errorMsg400101;
    public String errorMsg400102;
    public String errorMsg400201;
    public String errorMsg400202;
    public String errorMsg400301;
    public String errorMsg400302;
    public String errorMsg400401;
    public String errorMsg400402;
    public String errorMsg400404;
    public String errorMsg400405;
    public String errorMsg400406;
    public String errorMsg400407;
    public String errorMsg400408;
    public String errorMsg400409;
    public String errorMsg400501;
    public String errorMsg400502;
    public String errorMsg400601;
    public String errorMsg400701;
    /**
     * Like every field here, it is set only by the public constructor and holds the string
     * getString returned for failed_500000.
     */
    public String errorMsg500000;
    public String errorMsg500500;
    public String errorMsg600101;
    public String errorMsg600102;
    public String errorMsg600103;
    public String errorMsg600104;
    public String errorMsg600105;
    public String errorMsg600106;
    public String errorMsg700101;
    public String errorMsg700102;
    public String errorMsg700103;
    public String errorMsg700104;
}
