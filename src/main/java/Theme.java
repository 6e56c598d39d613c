/*
 * Holds the month-dependent look as static state: a background image, a month image and two
 * colours used by the calendar and menu drawing. setThemeColors picks a fill and highlight colour
 * pair for an index from 0 to 11. loadMonthImage and the instance method loadBackground each pick
 * one of twelve bundled images by index and scale it through scaleImage to the screen size minus a
 * bottom strip. An index outside 0 to 11 leaves the previous values in place. update, render and
 * onKey do nothing.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Theme extends ItemScreen {
  
     /**
      * Chooses the image in loadBackground: 0 picks /img_1.png and so on up to 11 for /img_12.png.
      */
     int themeIndex;
     
    static Image backgroundImage;
    static Image monthImage;
    /**
     * Packed colour ints used by other classes: bgColor fills cells and menu rows, and todayColor
     * marks today and the selected menu row.
     */
    static int bgColor;
    static int todayColor;

    public Theme()
    {
    }

    final void update() {
    }

    final void render(Graphics g) {

    }

    /**
     * Each index sets both colours together, so the pair always belongs to one month. The negative
     * values are packed ints, whose upper byte Graphics.setColor ignores. Any other index keeps
     * the current pair.
     */
    static void setThemeColors(int themeIndex) {
        if (themeIndex == 0) {
            bgColor = -3870876;
            todayColor = -8082396;
        } else if (themeIndex == 1) {
            bgColor = -5836576;
            todayColor = -11878490;
        }else if (themeIndex == 2) {
            bgColor = -40131;
            todayColor = -1227483;
        }else if (themeIndex == 3) {
            bgColor = -35902;
            todayColor = -1825391;
        }else if (themeIndex == 4) {
            bgColor = -16733973;
            todayColor = -16485720;
        }else if (themeIndex == 5) {
            bgColor = -28969;
            todayColor = -976220;
        }else if (themeIndex == 6) {
            bgColor = -4535015;
            todayColor = -9470973;
        }else if (themeIndex == 7) {
            bgColor = -16333326;
            todayColor = -16345931;
        }else if (themeIndex == 8) {
            bgColor = -87723;
            todayColor = -2589146;
        }else if (themeIndex == 9) {
            bgColor = -10826603;
            todayColor = -14514854;
        }else if (themeIndex == 10) {
            bgColor = -5795289;
            todayColor = -8295421;
        }else if (themeIndex == 11) {
            bgColor = -15002;
            todayColor = -2526684;
        }
    }

    final void loadBackground()
    {
        // A failure to load or scale is printed and swallowed; backgroundImage stays as it was, or
        // stays unscaled if loading worked but scaling threw.
        try{

        // Index n loads /img_(n+1).png, with one branch per image.
        if(themeIndex==0)
        {
       backgroundImage=Image.createImage("/img_1.png");
       backgroundImage=scaleImage(backgroundImage, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        else if(themeIndex==1)
            {
            backgroundImage=Image.createImage("/img_2.png");
           backgroundImage=scaleImage(backgroundImage, GameCanvas.screenWidth, GameCanvas.screenHeight);
            }
        else if(themeIndex==2)
            {
            backgroundImage=Image.createImage("/img_3.png");
           backgroundImage=scaleImage(backgroundImage, GameCanvas.screenWidth, GameCanvas.screenHeight);
            }
        else if(themeIndex==3)
            {
            backgroundImage=Image.createImage("/img_4.png");
           backgroundImage=scaleImage(backgroundImage, GameCanvas.screenWidth, GameCanvas.screenHeight);
            }
        else if(themeIndex==4)
            {
            backgroundImage=Image.createImage("/img_5.png");
           backgroundImage=scaleImage(backgroundImage, GameCanvas.screenWidth, GameCanvas.screenHeight);
            }
        else if(themeIndex==5)
            {
            backgroundImage=Image.createImage("/img_6.png");
           backgroundImage=scaleImage(backgroundImage, GameCanvas.screenWidth, GameCanvas.screenHeight);
            }
        else if(themeIndex==6)
            {
            backgroundImage=Image.createImage("/img_7.png");
           backgroundImage=scaleImage(backgroundImage, GameCanvas.screenWidth, GameCanvas.screenHeight);
            }
        else if(themeIndex==7)
            {
            backgroundImage=Image.createImage("/img_8.png");
           backgroundImage=scaleImage(backgroundImage, GameCanvas.screenWidth, GameCanvas.screenHeight);
            }
        else if(themeIndex==8)
            {
            backgroundImage=Image.createImage("/img_9.png");
           backgroundImage=scaleImage(backgroundImage, GameCanvas.screenWidth, GameCanvas.screenHeight);
            }
        else if(themeIndex==9)
            {
            backgroundImage=Image.createImage("/img_10.png");
           backgroundImage=scaleImage(backgroundImage, GameCanvas.screenWidth, GameCanvas.screenHeight);
            }
        else if(themeIndex==10)
            {
            backgroundImage=Image.createImage("/img_11.png");
           backgroundImage=scaleImage(backgroundImage, GameCanvas.screenWidth, GameCanvas.screenHeight);
            }
        else if(themeIndex==11)
            {
            backgroundImage=Image.createImage("/img_12.png");
           backgroundImage=scaleImage(backgroundImage, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        }catch(Throwable t){

            System.out.println("Exception in create image setInitBg:"+t);
        }

    }
    /**
     * Uses the same index-to-file mapping as loadBackground but fills monthImage, and
     * CalendarCanvas calls it on every month change. A failure is printed and leaves monthImage
     * unchanged, or unscaled if only scaling failed.
     */
    static void loadMonthImage(int month)
    {
        try{
        if(month==0)
        {
        monthImage=Image.createImage("/img_1.png");
        monthImage=scaleImage(monthImage, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        else if(month==1)
            {
            monthImage=Image.createImage("/img_2.png");
            monthImage=scaleImage(monthImage, GameCanvas.screenWidth, GameCanvas.screenHeight);
            
            }
        else if(month==2)
            {
            monthImage=Image.createImage("/img_3.png");
            monthImage=scaleImage(monthImage, GameCanvas.screenWidth, GameCanvas.screenHeight);
            
            }
        else if(month==3)
            {
            monthImage=Image.createImage("/img_4.png");
            monthImage=scaleImage(monthImage, GameCanvas.screenWidth, GameCanvas.screenHeight);
            
            }
        else if(month==4)
            {
            monthImage=Image.createImage("/img_5.png");
            monthImage=scaleImage(monthImage, GameCanvas.screenWidth, GameCanvas.screenHeight);
            
            }
        else if(month==5)
            {
            monthImage=Image.createImage("/img_6.png");
            monthImage=scaleImage(monthImage, GameCanvas.screenWidth, GameCanvas.screenHeight);
            
            }
        else if(month==6)
            {
            monthImage=Image.createImage("/img_7.png");
            monthImage=scaleImage(monthImage, GameCanvas.screenWidth, GameCanvas.screenHeight);
            
            }
        else if(month==7)
            {
            monthImage=Image.createImage("/img_8.png");
            monthImage=scaleImage(monthImage, GameCanvas.screenWidth, GameCanvas.screenHeight);
            
            }
        else if(month==8)
            {
            monthImage=Image.createImage("/img_9.png");
            monthImage=scaleImage(monthImage, GameCanvas.screenWidth, GameCanvas.screenHeight);
            
            }
        else if(month==9)
            {
            monthImage=Image.createImage("/img_10.png");
            monthImage=scaleImage(monthImage, GameCanvas.screenWidth, GameCanvas.screenHeight);
            
            }
        else if(month==10)
            {
            monthImage=Image.createImage("/img_11.png");
            monthImage=scaleImage(monthImage, GameCanvas.screenWidth, GameCanvas.screenHeight);
            
            }
        else if(month==11)
            {
            monthImage=Image.createImage("/img_12.png");
        monthImage=scaleImage(monthImage, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
    }catch(Throwable t)
    {System.out.println("Exception in chageimage:"+t);}
    }

    public final void onKey(int keyCode, int gameAction) {


    }

    // Scales the image to the target width and to the target height minus the soft key bar.
    private static Image scaleImage(Image source, int targetWidth, int targetHeight) {
        // The height taken off is one default-font height plus 3 pixels.
        int minusheight=Font.getDefaultFont().getHeight()+3;
        targetHeight=targetHeight-minusheight;
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] sourceRow = new int[sourceWidth];
        int[] targetPixels = new int[targetWidth * targetHeight];

        // Nearest-neighbour sampling: target row y reads source row y*sourceHeight/targetHeight,
        // and column x reads x*sourceWidth/targetWidth, both rounded down by integer division.
        // Scaling a 200-pixel-tall source to 100 rows reads source rows 0, 2, 4 and so on, and
        // stretching rows repeats pixels.
        for (int y = 0; y < targetHeight; y++) {
            // Reads only one source row per target row, which is why the buffer holds a single
            // row.
            source.getRGB(sourceRow, 0, sourceWidth, 0, y * sourceHeight / targetHeight,
                    sourceWidth, 1);
            for (int x2 = 0; x2 < targetWidth; x2++) {
                targetPixels[y * targetWidth + x2] = sourceRow[x2 * sourceWidth / targetWidth];
            }
        }
        // Passing true keeps the alpha channel of the sampled pixels.
        return Image.createRGBImage(targetPixels, targetWidth, targetHeight, true);
    }

}
