/*
 * Reads the raw resource billing_conf into a BillingConf in a single forward pass of a pull
 * parser, acting only on start tags. The billing_conf tag sets the active BillingType. Later
 * billing tags are applied only when their name matches that type. Each product_conf tag fills the
 * product opened by the product tag before it, keeping only the attributes meant for the active
 * type. Products go into the list opened by the products tag and are stored on the result after
 * the document ends. A missing active_billing or billing_name attribute throws RuntimeException at
 * once.
 */
package com.welberex.biglib.payments;

import android.app.Activity;
import android.content.res.Resources;

import com.welberex.biglib.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

class ParserHelper
{

    /**
     * Tag order matters: billing_conf must precede billing tags so readBilling has an active type
     * to compare against. Likewise, products must precede product, and product must precede its
     * product_conf tags.
     */
    static BillingConf parseConfig (Activity activity)
    {
        BillingConf result = new BillingConf ();

        XmlPullParserFactory parserFactory;
        ArrayList<ProductInfo> products = null;
        ProductInfo product = null;
        try
        {
            parserFactory = XmlPullParserFactory.newInstance ();
            XmlPullParser parser = parserFactory.newPullParser ();
            parserFactory.setNamespaceAware (true);

            // A missing resource raises Resources.NotFoundException, which the last catch turns
            // into a RuntimeException.
            InputStream is = activity.getResources ().openRawResource (R.raw.billing_conf);
            parser.setInput (is, "UTF-8");

            // The loop starts at START_DOCUMENT and advances one event per pass with next(), so
            // every start tag at any depth is seen once. Nesting is not tracked, so only tag order
            // links a product_conf to its product.
            int eventType = parser.getEventType ();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName ();

                        if (tag.equals (TAG_BILLING_CONF))
                        {
                            result.setBillingType (readBillingConf (parser));
                        }

                        if (tag.equals (TAG_BILLINGS))
                        {

                        }

                        if (tag.equals (TAG_BILLING))
                        {
                            readBilling (parser, result.getBilling ());
                        }

                        if (tag.equals (TAG_PRODUCTS))
                        {
                            products = new ArrayList<ProductInfo> ();
                        }

                        // product keeps the latest product so that the product_conf tags after it
                        // attach to it.
                        if (tag.equals (TAG_PRODUCT))
                        {
                            product = readProduct (parser);
                            products.add (product);
                        }

                        // Several product_conf tags may follow one product, one per back end;
                        // readProductInfo keeps only the one whose billing_name equals the active
                        // type.
                        if (tag.equals (TAG_PRODUCT_CONF))
                        {
                            readProductInfo (parser, product, result.getBillingType ());
                        }

                        break;

                    default:

                        break;
                }

                parser.next ();
                eventType = parser.getEventType ();
            }

            // If the document has no products tag, the list stays null.
            result.setProducts (products);

        } catch (XmlPullParserException e)
        {
            new RuntimeException ("Parse error, check billing_conf.xml", e);
        } catch (IOException e)
        {
            new RuntimeException (e);
        }
        catch (Resources.NotFoundException nf)
        {
            throw new RuntimeException ("/raw/billing.conf not found");
        }
        return result;
    }

    /**
     * Returns the BillingType for the first active_billing attribute. An unknown value gives null,
     * and a missing attribute throws. For example, active_billing="fortumo" yields FORTUMO.
     */
    private static Billing.BillingType readBillingConf (XmlPullParser parser)
    {
        for (int i = 0; i < parser.getAttributeCount (); i++)
        {
            String tag = parser.getAttributeName (i);
            if (tag.equals (ATTR_ACTIVE_BILLING))
            {
                String value = parser.getAttributeValue (i);
                return Billing.BillingType.getBilling (value);
            }
        }
        throw new RuntimeException ("billing_conf.xml: Not define active_billing in billing_conf.");
    }

    /**
     * Makes two passes over the attributes. The first finds name and stops, setting the flag only
     * if the value equals the active type's string, for example "google_play" for GOOGLE_PLAY. The
     * second copies the settings that type needs: app-secret and serviceId for FORTUMO, public_key
     * for GOOGLE_PLAY. Billing tags for other types leave billing untouched, so a config may list
     * every back end.
     */
    private static void readBilling (XmlPullParser parser, Billing billing)
    {
        boolean isNeedConfigBilling = false;
        for (int i = 0; i < parser.getAttributeCount (); i++)
        {
            String tag = parser.getAttributeName (i);
            if (tag.equals (ATTR_NAME))
            {
                String value = parser.getAttributeValue (i);
                if (value.equals (billing.getBilling ().toString ()))
                {
                    isNeedConfigBilling = true;
                }
                break;
            }
        }
        if (isNeedConfigBilling == true)
        {
            if (billing.getBilling () == Billing.BillingType.FORTUMO)
            {
                for (int i = 0; i < parser.getAttributeCount (); i++)
                {
                    String tag = parser.getAttributeName (i);
                    if (tag.equals (ATTR_APP_SECRET))
                    {
                        billing.setAppSecret (parser.getAttributeValue (i));
                    }

                    if (tag.equals (ATTR_SERVICE_ID))
                    {
                        billing.setServiceId (parser.getAttributeValue (i));
                    }
                }
            }

            if (billing.getBilling () == Billing.BillingType.GOOGLE_PLAY)
            {
                for (int i = 0; i < parser.getAttributeCount (); i++)
                {
                    String tag = parser.getAttributeName (i);
                    if (tag.equals (ATTR_PUBLIC_KEY))
                    {
                        billing.setPublicKey (parser.getAttributeValue (i));
                    }
                }
            }
        }
    }

    /**
     * Reads only the name attribute; the sku and per-billing settings come from the product_conf
     * tags that follow.
     */
    private static ProductInfo readProduct (XmlPullParser parser)
    {
        ProductInfo result = new ProductInfo ();
        for (int i = 0; i < parser.getAttributeCount (); i++)
        {
            String tag = parser.getAttributeName (i);
            if (tag.equals (ATTR_NAME))
            {
                result.setName (parser.getAttributeValue (i));
            }
        }
        return result;
    }

    /**
     * billing_name is required on every product_conf, even those for inactive types, and the last
     * one wins if it is repeated. When it matches, one pass copies sku for any type,
     * credit_multiplier, icon, consumable and display_name only for FORTUMO, and payloads only for
     * GOOGLE_PLAY. For example, under GOOGLE_PLAY a tag with billing_name="google_play" sku="a"
     * icon="3" sets only the sku.
     */
    private static void readProductInfo (XmlPullParser parser, ProductInfo productInfo, Billing.BillingType billingType)
    {
        String productBillingName = null;
        for (int i = 0; i < parser.getAttributeCount (); i++)
        {
            String tag = parser.getAttributeName (i);
            if (tag.equals (ATTR_BILLING_NAME))
            {
                productBillingName = parser.getAttributeValue (i);
            }
        }
        if (productBillingName == null)
        {
            throw new RuntimeException (
                    String.format ("billing.conf.xml: In product %s, product_conf - not define billing_name",
                            productInfo.getName ()));
        }
        if (billingType.toString ().equals (productBillingName))
        {
            for (int i = 0; i < parser.getAttributeCount (); i++)
            {
                if (billingType == Billing.BillingType.FORTUMO)
                {

                    if (parser.getAttributeName (i).equals (ATTR_CREDIT_MULTIPLIER))
                    {
                        try
                        {
                            double value = Double.parseDouble (parser.getAttributeValue (i));
                            productInfo.setCreditMultiplier (value);
                        } catch (NumberFormatException e)
                        {
                            new RuntimeException ("billing_conf.xml: cannot parse credit_multiplier for product "
                                    + productInfo.getName (), e);
                        }
                    }

                    if (parser.getAttributeName (i).equals (ATTR_ICON))
                    {
                        try
                        {
                            int value = Integer.parseInt (parser.getAttributeValue (i));
                            productInfo.setIcon (value);
                        } catch (NumberFormatException e)
                        {
                            new RuntimeException ("billing_conf.xml: cannot parse icon for product "
                                    + productInfo.getName (), e);
                        }
                    }
                    
                    if (parser.getAttributeName (i).equals (ATTR_CONSUMABLE))
                    {
                        // Boolean.parseBoolean gives true only for "true" in any letter case; any
                        // other value, including a misspelling, means not consumable.
                        productInfo.setConsumable (Boolean.parseBoolean (parser.getAttributeValue (i)));
                    }
                    if (parser.getAttributeName (i).equals (ATTR_DISPLAY_NAME))
                    {
                        productInfo.setDisplayName ( parser.getAttributeValue (i));
                    }
                }

                // sku is taken for either type, and findProductBySku matches against it, so each
                // matching product_conf needs one.
                if (parser.getAttributeName (i).equals (ATTR_SKU))
                {
                    productInfo.setSku (parser.getAttributeValue (i));
                }

                if (billingType == Billing.BillingType.GOOGLE_PLAY)
                {
                    if (parser.getAttributeName (i).equals (ATTR_PAYLOADS))
                    {
                        productInfo.setPayloads (parser.getAttributeValue (i));
                    }
                }
            }
        }
    }

    /**
     * Element and attribute names expected in billing_conf.xml. Matching is exact and
     * case-sensitive, so the mixed styles such as app-secret and serviceId must be written exactly
     * as shown.
     */
    private static final String TAG_BILLING_CONF = "billing_conf";
    private static final String TAG_BILLINGS = "billings";
    private static final String TAG_BILLING = "billing";
    private static final String TAG_PRODUCTS = "products";
    private static final String TAG_PRODUCT = "product";
    private static final String TAG_PRODUCT_CONF = "product_conf";
    private static final String ATTR_ACTIVE_BILLING = "active_billing";
    private static final String ATTR_NAME = "name";
    private static final String ATTR_APP_SECRET = "app-secret";
    private static final String ATTR_SERVICE_ID = "serviceId";
    private static final String ATTR_PUBLIC_KEY = "public_key";
    private static final String ATTR_CREDIT_MULTIPLIER = "credit_multiplier";
    private static final String ATTR_ICON = "icon";
    private static final String ATTR_CONSUMABLE = "consumable";
    private static final String ATTR_DISPLAY_NAME = "display_name";
    private static final String ATTR_SKU = "sku";
    private static final String ATTR_BILLING_NAME = "billing_name";
    private static final String ATTR_PAYLOADS = "payloads";
}
