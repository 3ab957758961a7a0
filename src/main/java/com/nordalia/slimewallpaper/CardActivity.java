package com.nordalia.slimewallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nordalia.slimewallpaper.utils.BackgroundsSAXParserHandler;
import com.nordalia.slimewallpaper.utils.CircularArray;
import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.ads.banner.banner3d.Banner3D;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class CardActivity extends Activity {

    //Variables para el Card
    private String slimeArt;
    private String slimePop;

    private RelativeLayout openingLayout; //Layout del Alert Dialog de apertura
    private ImageView ivSig, ivAnt, ivCompartir, ivCard; //Botones siguiente la lista d efondos, anterior, compartir y lgo (revisar)
    private LinearLayout linearButton; //Botones del layout
    private String xmlslime; //nombre del archivo de la lista del xml
    private CircularArray backgroundsArray; //lista de fondos
    String defaultBackgroundName; //Nombre del fondo default de la familia
    private int card = 0;

    private StartAppAd startAppAd = new StartAppAd(this); //Anuncio de StartApp

    //Para el detalle y la post edición del wallpaper
    Bitmap cardBitmap, scaledBitmap;
    int screenWidth, screenHeight;
    DisplayMetrics screenMetrics;
    WallpaperManager wallpaperManager;
    BitmapDrawable cardDrawable;

    //Anuncios de Amazon
    private AdLayout amazonBanner; //Anuncio de Amazon
    private InterstitialAd amazonInterstitial; //Anuncio intersticial de Amazon

    /*****
     * Para leer el XML
     *****/
    private ArrayList<String> readXML(String family) {
        // Returns null when the asset is missing or cannot be parsed, because the exception is
        // only printed. The caller then passes that null to CircularArray.
        ArrayList<String> messages = null;
        SAXParserFactory spf = SAXParserFactory.newInstance();

        try {
            SAXParser sp = spf.newSAXParser();
            BackgroundsSAXParserHandler handler = new BackgroundsSAXParserHandler();
            // The file name is built from the family name: "XML/" + family + ".xml" in the app
            // assets.
            InputStream inputStream = getApplicationContext().getAssets().open("XML/" + family + ".xml");
            sp.parse(inputStream,handler);

            messages = handler.getMessageArray(); //Instanciar el array

        } catch (Exception e) {
            e.printStackTrace();
        }
        return messages;
    }

    /*****
     * Usar anuncios de Amazon
     *****/
    //Usar anuncios de Amazon - Mostrar el anuncio intersticial
    private void showInterstitialAd()
    {
        // Only valid after the interstitial has loaded. This is called from
        // AmazonInterstitialAdListener.onAdLoaded.
        amazonInterstitial.showAd();
    }

    //Obtener métricas del layout a crear
    public void GetScreenWidthHeight()
    {
        screenMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
        screenWidth = screenMetrics.widthPixels;
        screenHeight = screenMetrics.heightPixels;

    }

    //Método para cambiar el tamaño de la imagen
    public void SetBitmapSize()
    {
        scaledBitmap = Bitmap.createScaledBitmap(cardBitmap, screenWidth,screenHeight, false);
    }


    //Cargar publicidad de AdMob - Banner
    public void loadAdMobBannerAd()
    {
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getResources().getString(R.string.admob_card_banner));
        adView.setId(R.id.admob_banner_card);
        adView.setAdListener(new AdMobBannerListener());

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        openingLayout.addView(adView,layoutParams);
    }

    //Cargar publicidad de Amazon - Banner
    public void loadAmazonBannerAd() {
        //Cargar el anuncio
        amazonBanner =  new AdLayout(this);
        amazonBanner.setId(R.id.amazon_banner);
        // The timeout is given in milliseconds, so 20000 is 20 seconds.
        amazonBanner.setTimeout(20000);
        amazonBanner.setListener(new AmazonBannerListener());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        //Agregar el anuncio al layout
        openingLayout.addView(amazonBanner, params);

        //Cargar el banner con geolocalización
        AdTargetingOptions adOptions = new AdTargetingOptions();
        adOptions.enableGeoLocation(true);
        amazonBanner.loadAd(adOptions);
    }

    //Cargar publicidad de Amazon - Interstitial
    public void loadInterstitialAd()
    {
        amazonInterstitial = new InterstitialAd(this);
        amazonInterstitial.setListener(new AmazonInterstitialAdListener());
        // loadAd is called twice on the same interstitial, first with no options and then with
        // geolocation targeting, so the listener can see two load results.
        amazonInterstitial.loadAd();

        //Cargar anuncio intersticial
        AdTargetingOptions adOptions = new AdTargetingOptions();
        adOptions.enableGeoLocation(true);
        amazonInterstitial.loadAd(adOptions);
    }

    //Cargar publicidad de StartApp - Banner
    public void loadStartAppBannerAd()
    {
        //Cargar el anuncio
        Banner3D startAppBanner =  new Banner3D(this);
        // StartAppBannerListener anchors the button row to this id.
        startAppBanner.setId(R.id.startapp_banner);
        startAppBanner.setBannerListener(new StartAppBannerListener());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        //Agregar el anuncio al layout
        openingLayout.addView(startAppBanner, params);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);


        //Habilita la publicidad AdMob
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));

        //Mostrar el botón
        linearButton = (LinearLayout) findViewById(R.id.boton_linear);

        //declarar botones que elegirán tatuajes
        ivSig = (ImageView) findViewById(R.id.ivSig);
        ivAnt = (ImageView) findViewById(R.id.ivAnt);
        ivCompartir = (ImageView) findViewById(R.id.ivVinculo);
        ivCard = (ImageView) findViewById(R.id.ivCard);
        wallpaperManager = WallpaperManager.getInstance(getApplicationContext());

        //Obtener el layout del contenedor general
        openingLayout = (RelativeLayout) findViewById(R.id.cardLayout);

        //Indica que todavía se muestra el fondo inicial
        card = 1;

        //Cargar intersticial de Amazon
        amazonInterstitial = new InterstitialAd(this);
        amazonInterstitial.setListener(new AmazonInterstitialAdListener());

        //Definir layout dependiendo del botón
        ivAnt.setEnabled(false);

        loadAdMobBannerAd();
        //Cargar anuncio de Amazon
        loadAmazonBannerAd();

        //Botón compartir
        ivCompartir.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                //Poner el tatuaje en el vector cardBitmap
                cardDrawable = (BitmapDrawable) ivCard.getDrawable();
                // The wallpaper is taken from the view's drawing cache, that is, the pixels of the
                // view as drawn, background included. cardDrawable is read here but not used
                // afterwards.
                ivCard.buildDrawingCache();
                cardBitmap = ivCard.getDrawingCache();

                //Agregarle las caracteristicas del tatuaje al wallpaperManager
                GetScreenWidthHeight(); //Obtener el ancho y alto de la pantalla
                // Needs screenWidth, screenHeight and cardBitmap set first, so this order has to
                // stay: cache, then metrics, then scaling. The bitmap is stretched to the full
                // screen without keeping its aspect ratio and without filtering.
                SetBitmapSize(); //Cambiarle el tamaño de acuerdo a la pantalla
                wallpaperManager = WallpaperManager.getInstance(CardActivity.this); //Cargar como fondo de pantalla
                try {
                    // setBitmap writes the wallpaper and can fail with IOException. The failure is
                    // only printed, and no message is shown to the user.
                    wallpaperManager.setBitmap(scaledBitmap);
                    wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }});

        //Escalar Tamaño de las imágenes dependiendo del tamaño de la pantalla
        //Gráficos del card
        DisplayMetrics header = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(header);

        double displayHeight = header.heightPixels; //toma el alto q hay en pixeles del dispositivo
        // The card image is a square whose side is 75% of the screen height in pixels. For
        // example, with a height of 1920 the side is 1440.
        double cardSize = displayHeight * 0.75;

        int width = (int)Math.round(cardSize); //Convertir a entero redondeado
        int height = (int)Math.round(cardSize); //Convertir a entero redondeado

        ivCard.getLayoutParams().height = height; //Dejar las imágenes del mismo tamaño
        ivCard.getLayoutParams().width = width;

        //Gráficos de los botones de navegación
        DisplayMetrics buttons = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(buttons);

        double displayHeightButtons = buttons.heightPixels;
        // The arrow buttons are squares of 10% of the screen height, and the share button is a
        // square of 20%. For example, with a height of 1920 these are 192 and 384 pixels.
        double buttonSize = displayHeightButtons * 0.10;
        double shareButtonSize = displayHeightButtons * 0.20;

        int heightVinculo = (int)Math.round(shareButtonSize);
        int heightButtons = (int)Math.round(buttonSize);
        int widthButtons = (int)Math.round(buttonSize);

        ivAnt.getLayoutParams().height = heightButtons; //Dejar las imágenes del mismo tamaño
        ivAnt.getLayoutParams().width = widthButtons;
        ivSig.getLayoutParams().height = heightButtons; //Dejar las imágenes del mismo tamaño
        ivSig.getLayoutParams().width = widthButtons;
        ivCompartir.getLayoutParams().height = heightVinculo; //Dejar las imágenes del mismo tamaño
        ivCompartir.getLayoutParams().width = heightVinculo;

        //Para saber de que familia va guardando background previo
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                slimeArt= null;
                slimePop= null;
            } else {
                slimeArt= extras.getString("SLIME_ART");
                slimePop= extras.getString("SLIME_POP");
            }
        } else {
            // On recreation the family names come back from the saved state under the same keys as
            // the intent extras, as onSaveInstanceState writes them.
            slimeArt= (String) savedInstanceState.getSerializable("SLIME_ART");
            slimePop= (String) savedInstanceState.getSerializable("SLIME_POP");
        }
        if(slimeArt != null) {
            // When both SLIME_ART and SLIME_POP are present, this block runs second and replaces
            // the list, the starting image and the default name set by the SLIME_ART block.
            backgroundsArray = new CircularArray(readXML(slimeArt)); //Instanciar el array
            ivCard.setBackgroundResource(R.drawable.background_17a);
            defaultBackgroundName = "background_18";
        }

        if(slimePop != null) {
            backgroundsArray = new CircularArray(readXML(slimePop)); //Instanciar el array
            ivCard.setBackgroundResource(R.drawable.background_1);
            defaultBackgroundName = "background_2";
        }


        /*===================*/
        /*SIGUIENTE REGISTRO*/
        /*==================*/
        ivSig.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //Activar el boton anterior
                ivAnt.setEnabled(true);

                // NextString is called before the card check, so the disable test below looks at
                // the item read here even when the image shown is the default. backgroundsArray is
                // set only when an extra named a family, and with neither extra this call throws
                // on the first press.
                String item = backgroundsArray.NextString();

                //Desactivar el botón siguiente al llegar al último fondo
                if(item.equals("background_17") || item.equals("background_28")){
                    ivSig.setEnabled(false);
                } else {
                    ivSig.setEnabled(true);
                }

                // card is 1 only until the first press of next or previous. On that first next
                // press, the family default image is shown instead of the item just read, and the
                // list is advanced a second time, so the list moves two places on that press.
                if(card == 1){

                    //Muestra el fondo por defecto de la familia y avanza la lista
                    ivAnt.setEnabled(true);
                    // Looks up the drawable by name at runtime. A name with no matching drawable
                    // gives 0, and setBackgroundResource(0) clears the background.
                    int resID = getResources().getIdentifier("drawable/" + defaultBackgroundName, null,getApplicationContext().getPackageName());
                    ivCard.setBackgroundResource(resID); //Establecer fondo
                    card = 0;
                    backgroundsArray.NextString();
                } else {

                    int resID = getResources().getIdentifier("drawable/" + item , null, getApplicationContext().getPackageName());
                    ivCard.setBackgroundResource(resID);
                }
            }});

        /*===================*/
        /*ANTERIOR REGISTRO*/
        /*==================*/
        ivAnt.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Any press of previous ends the initial state, so a later next press shows the
                // item from the list and does not jump to the default.
                card = 0;
                String itemAnt = backgroundsArray.PrevString();

                ivSig.setEnabled(true);
                //Desactivar el botón anterior al llegar al primer fondo
                if(itemAnt.equals("background_1") || itemAnt.equals("background_17a")){
                    ivAnt.setEnabled(false);
                } else {
                    ivAnt.setEnabled(true);
                }

                // set the background resource on your view
                int resID = getResources().getIdentifier("drawable/" + itemAnt , null, getApplicationContext().getPackageName());
                ivCard.setBackgroundResource(resID);

            }
        });
    }

    /***************************
     *
     * Clase para anuncios
     *
     ***************************/

    /***********  Listener de AdMob ***********/

    /**
     * Devuelve la descripción del código de error de AdMob.
     */
    private String getErrorReason(int errorCode) {
        String errorReason = "";
        switch(errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "no fill";
                break;
            default:
                errorReason = "unknown error";
                break;
        }
        return errorReason;
    }

    /**
     * AdMob Listener
     */

    class AdMobBannerListener extends AdListener{
        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            Log.e(getResources().getString(R.string.admob_error), getErrorReason(errorCode));
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            Log.i(getResources().getString(R.string.admob_success), getResources().getString(R.string.admob_success_message));
            // These layout params are built but never applied to any view.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.BELOW, R.id.admob_banner_card);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.topMargin = (int)getResources().getDimension(R.dimen.other_apps_margin_top);
        }
    }

    /***********  Listener de Amazon ***********/

    /**
     * Amazon Listener
     */

    class AmazonBannerListener extends DefaultAdListener{
        @Override
        public void onAdLoaded(Ad ad, AdProperties adProperties) {
            Log.i(getResources().getString(R.string.amazon_success), getResources().getString(R.string.amazon_success_message));
            //Cambiar tamaño del boton para que se ponga después de la publicidad
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            linearParams.addRule(RelativeLayout.ABOVE, R.id.amazon_banner);
            linearParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            linearParams.bottomMargin = (int)getResources().getDimension(R.dimen.button_margin_bottom);
            linearButton.setLayoutParams(linearParams);
        }
        @Override
        public void onAdFailedToLoad(Ad ad, AdError error) {
            Log.e(getResources().getString(R.string.amazon_error), error.getMessage()); //Show what the error is
            // When Amazon has no banner, the StartApp banner is added at the bottom in its place.
            // Each failure adds another view.
            loadStartAppBannerAd();
        }

        @Override
        public void onAdExpanded(Ad ad) {

        }

        @Override
        public void onAdCollapsed(Ad ad) {

        }
    }

    class AmazonInterstitialAdListener extends DefaultAdListener
    {
        @Override
        public void onAdLoaded(Ad ad, AdProperties adProperties) {
            showInterstitialAd();
        }
        @Override
        public void onAdFailedToLoad(Ad ad, AdError error) {
            // Sin anuncio de Amazon, mostrar el de StartApp
            startAppAd.showAd();
            startAppAd.loadAd();
        }

        @Override
        public void onAdExpanded(Ad ad) {

        }

        @Override
        public void onAdCollapsed(Ad ad) {

        }
    }

    /***********  Listener de StartApp ***********/

    /**
     * StartApp 3D Banner
     */

    class StartAppBannerListener implements BannerListener{
        @Override
        public void onReceiveAd(View view) {
            Log.i(getResources().getString(R.string.startapp_success), getResources().getString(R.string.startapp_success_message));
        //Cambiar tamaño del boton para que se ponga después de la publicidad
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            linearParams.addRule(RelativeLayout.ABOVE, R.id.startapp_banner);
            linearParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            linearParams.bottomMargin = (int)getResources().getDimension(R.dimen.button_margin_bottom_card);
            linearButton.setLayoutParams(linearParams);

        }
        @Override
        public void onFailedToReceiveAd(View view) {
            Log.e(getResources().getString(R.string.startapp_error), view.toString());

        }
        @Override
        public void onClick(View view) {
        }
    }

    /*************************
     *
     * Estados de la actividad
     *
     *************************/

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //Guardar la familia para recrear la pantalla
        outState.putString("SLIME_ART", slimeArt);
        outState.putString("SLIME_POP", slimePop);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // amazonBanner is created in onCreate through loadAmazonBannerAd, so it is not null here
        // unless onCreate stopped early.
        amazonBanner.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // StartApp must be told about the pause and resume of the activity. These calls go after
        // the super calls, matching the rest of the lifecycle methods.
        startAppAd.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

}
