/*
 * Decodes screen-update rectangles from connection.BufferData into connection.iArraySourcePixels,
 * a screen-sized array of ARGB ints with row stride mis_Larg. After a run-length decode it tells
 * connection.memImageSource which region changed and clears connection.sema. Inputs are
 * uncompressed 24-bit rows, run-length data with 4-bit or 8-bit indexes into connection.Palette or
 * with 15-bit colours, and JPEG data decoded through the AWT Toolkit. Each run-length decoder
 * snapshots the rectangle geometry from the connection, rejects rectangles that do not fit the
 * screen, and walks rows bottom-up, using x as read cursor and largeur as pixels left in the row.
 * These counters are instance fields, so one decode must finish before the next starts on the same
 * instance.
 */
package com.velrania.console.remotecontrol;

import com.velrania.console.Console;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;

class WrcTraitementImage
{
    public WrcTraitementImage(WrcConnection connection)
    {
        this.connection = connection;
        System.out.println(" --> constructeur TraitementImage");
    }

    /**
     * Copies an uncompressed rectangle of connection.Larg by connection.Haut pixels to (nX, nY);
     * size is the data length and is used only to detect row padding.
     */
    public void BitmapNonCompresse(int size,short nX,short nY)
    {
        short nb, i = 0, j = 0,k=0;
        
        short LargImage = connection.Larg;
        short HautImage = connection.Haut;
        short LargMIS   = connection.mis_Larg;
        short HautMIS   = connection.mis_Haut;

        if (!isInsideScreen(nX, nY, LargImage, HautImage))
        {
            System.out.println("BitmapNonCompresse : rectangle outside of the screen");
            return;
        }
        
        // rows are padded to a multiple of 4 bytes unless the data is tightly packed
        if ((LargImage * 3 * HautImage) != size)
        {
            // Example: width 5 gives 15 bytes per row, 15 % 4 = 3, so nb = 1 and each source row
            // takes 16 bytes.
            nb = (short)(4 - ((3 * LargImage) % 4));
        }
        else
        {
            nb = 0;
        }

        // The long cast keeps the product from overflowing int before it is compared with the
        // buffer length.
        if ((long) HautImage * (3 * LargImage + nb) > connection.BufferData.length)
        {
            System.out.println("BitmapNonCompresse : not enough data");
            return;
        }
        
        // bitmap rows are stored bottom-up in BGR order
        for (j = (short)(HautImage - 1), k = 0; (j >= 0); j--, k++)
        {
            for (i = 0; i < LargImage; i++)
            {
                      // Source row k lands on screen row nY + j with j counting down, so the first
                      // stored row becomes the bottom row. Bytes 0, 1 and 2 of each pixel are
                      // blue, green and red, and alpha is forced to 255. Unlike the run-length
                      // decoders, this method does not call newPixels.
                      connection.iArraySourcePixels[(nY+j)*LargMIS + nX + i] = (((255) << 24) & 0xFF000000) | ((connection.BufferData[k * (3*LargImage + nb) + i *3 +2] << 16) & 0x00FF0000)| ((connection.BufferData[k * (3*LargImage + nb) + i * 3 +1] << 8) & 0x0000FF00)| (connection.BufferData[k * (3*LargImage + nb) + i * 3] & 0x000000FF);

            }
        }
    }
    
    // converts a 15-bit RGB value (5 bits per channel) to 24-bit RGB
    private int GetPixelValue16(int valeur)
    {
        // Example: 0x7FFF, with every channel at 31, gives 0xF8F8F8; the low three bits of each
        // channel stay 0.
        return ( ((valeur & 0x7C00) <<  9) | ((valeur & 0x03E0) <<  6) | ((valeur & 0x001F) <<  3));
    }

    /**
     * True only if the whole rectangle lies inside the mis_Larg by mis_Haut screen and the pixel
     * array can hold that screen; the product is computed as long to avoid int overflow. Example:
     * on a 1024-wide screen, posX 1000 with w 30 reaches 1030 and fails.
     */
    private boolean isInsideScreen(int posX, int posY, int w, int h)
    {
        int screenW = connection.mis_Larg;
        int screenH = connection.mis_Haut;
        return posX >= 0 && posY >= 0 && w >= 0 && h >= 0
            && posX + w <= screenW && posY + h <= screenH
            && (long) screenW * screenH <= connection.iArraySourcePixels.length;
    }


    public void Decompress_16bits()
    {
        RecuperationInfosImage();
        if (!isInsideScreen(coorX, coorY, Larg, Haut))
        {
            System.out.println("Decompress_16bits : rectangle outside of the screen");
            return;
        }

        // x restarts at 0 because each rectangle's data is read from the start of BufferData.
        x = 0;

        try
        {
            short ligne = (short)(Haut - 1);
            while (ligne >= 0)
            {
                largeur = Larg;

                while (largeur > 0)
                {
                    // a non-zero count repeats the following pixel, zero starts a literal run
                    c1 = (short)(0xFF & connection.BufferData[x++]);
                    if (c1 > 0)
                    {
                        s2 = 0xFF & connection.BufferData[x++];
                        // Pixels are two bytes, low byte first; each byte is masked with 0xFF to
                        // drop Java's sign extension.
                        s2 = s2 | (0xFF00 & (connection.BufferData[x++] << 8));

                        int vals = GetPixelValue16(s2);
                        // valx is the row start plus coorX plus Larg, so valx - largeur is the
                        // next column from the left. Example: with Larg 10, largeur 10 writes
                        // column 0, then largeur 9 writes column 1.
                        valx = (((coorY + ligne) * mis_Larg) + coorX) + Larg ;
                        while (c1 > 0)
                        {
                               c1--;
                                nIdx = valx - largeur ;
                                largeur--;
                                connection.iArraySourcePixels[nIdx] = ((255 << 24) & 0xFF000000) |  (vals & 0x00FFFFFF);
                        }
                    }
                    else
                    {
                        // A zero header is followed by a count byte and then that many two-byte
                        // pixels.
                        c1 = (short)(0xFF & connection.BufferData[x++]);
                        valx = (((coorY + ligne) * mis_Larg) + coorX) + Larg ;
                        while (c1 > 0)
                        {
                            c1--;
                            s2 = 0xFF & connection.BufferData[x++];
                            s2 = s2 | (0xFF00 & (connection.BufferData[x++] << 8));
                            int val = GetPixelValue16(s2);

                            nIdx = valx - largeur;

                            largeur--;
                            connection.iArraySourcePixels[nIdx] = ((255 << 24) & 0xFF000000) | ( val & 0x00FFFFFF);
                        }
                    }
                }
                ligne--;
            }
            connection.memImageSource.newPixels(coorX, coorY, Larg, Haut);
            // sema is reset only after the rectangle has been decoded and published; the exception
            // path leaves it as it was.
            connection.sema = 0;
        }
        catch (ArrayIndexOutOfBoundsException ex)
        {
            System.out.println("Exception (Decompress_16bits) " + ex);
        }
    }

    public void Decompress_4bits()
    {
        RecuperationInfosImage();
        if (!isInsideScreen(coorX, coorY, Larg, Haut))
        {
            System.out.println("Decompress_4bits : rectangle outside of the screen");
            return;
        }

        x = 0;

        try
        {
            short ligne = (short)(Haut - 1);
            while (ligne >= 0)
            {
                largeur = Larg;

                while (largeur > 0)
                {

                    c1 = (short)(0xFF & connection.BufferData[x++]);
                    if (c1 > 0)
                    {
                        // repeated run alternates between the two nibbles of the next byte
                        c2 = (short)(0xFF & connection.BufferData[x++]);
                        // Example: c1 = 3 with byte 0x12 writes palette entries 1, 2, 1, because
                        // even count values take the high nibble and odd ones the low nibble.
                        c2m = (short)(0xF & (c2 >> 4));
                        c2l = (short)(0xF & c2);

                        count = 0;
                        valx = (((coorY + ligne) * mis_Larg) + coorX) + Larg ;

                        while (c1 > 0)
                        {
                               nIdx = valx - largeur;
                                largeur--;
                                if ((count % 2) != 0)
                                {
                                   connection.iArraySourcePixels[nIdx] = connection.Palette[c2l];
                                }
                                else
                                {
                                    connection.iArraySourcePixels[nIdx] = connection.Palette[c2m];
                                }
                                c1--;
                                count++;
                        }
                    }
                    else
                    {
                        // A literal run packs two pixels per byte, high nibble first. One extra
                        // byte is skipped after the run whenever the data byte count is odd. c1 = 5
                        // reads 3 data bytes, then skips 1.
                        c1 = (short)(0xFF & connection.BufferData[x++]);
                        // cMem counts the pixels still owed, so for odd c1 the low nibble of the
                        // last byte is not written; the largeur check also stops at the row end.
                        cMem = c1;
                        if ((((c1 + 1) / 2) % 2) != 0)
                        {
                            nPad = true;
                        }
                        else
                        {
                            nPad = false;
                        }

                        valx = (((coorY + ligne) * mis_Larg) + coorX) + Larg ;

                        while (c1 > 0)
                        {
                                c1 -= 2;
                                c2 = (short)(0xFF & connection.BufferData[x++]);
                                c2m = (short)(0xF & (c2 >> 4));
                                c2l = (short)(0xF & c2);

                                nIdx = valx - largeur;
                                largeur--;
                                connection.iArraySourcePixels[nIdx] = connection.Palette[c2m];
                                cMem--;
                                if ((largeur > 0) && (cMem > 0))
                                {

                                    nIdx = valx - largeur;
                                    largeur--;
                                    connection.iArraySourcePixels[nIdx] =connection.Palette[c2l];
                                    cMem--;
                                }
                        }
                        if (nPad == true)
                        {
                            x++;
                        }
                    }
                }

                ligne--;
            }
            connection.memImageSource.newPixels(coorX, coorY, Larg, Haut);
            connection.sema = 0;

        }
        catch (ArrayIndexOutOfBoundsException ex)
        {
            System.out.println("Exception (Decompress_4bits) + nIdx " + nIdx + " " + ex);
        }

    }


    public void Decompress_8bits()
    {

        RecuperationInfosImage();
        if (!isInsideScreen(coorX, coorY, Larg, Haut))
        {
            System.out.println("Decompress_8bits : rectangle outside of the screen");
            return;
        }

        x = 0;

        try
        {
            short ligne = (short)(Haut - 1);

            while (ligne >= 0)
            {
                largeur = Larg;

                while (largeur > 0)
                {
                    c1 = (short)(0xFF & connection.BufferData[x++]);
                    if (c1 > 0)
                    {
                        // A repeat run writes palette entry c2 c1 times; the column is computed
                        // directly as Larg - largeur pixels right of coorX.
                        c2 = (short)(0xFF & connection.BufferData[x++]);

                        while (c1 > 0)
                        {
                               c1--;
                                nIdx = ((((coorY + ligne) * mis_Larg) + (coorX + (Larg - largeur))));
                                largeur--;
                                connection.iArraySourcePixels[nIdx] = connection.Palette[c2];
                        }
                    }
                    else
                    {
                        c1 = (short)(0xFF & connection.BufferData[x++]);

                        // literal runs of odd length are padded to an even byte count
                        if ((c1 % 2) != 0)
                        {

                            nPad = true;
                        }
                        else
                        {
                            nPad = false;
                        }
                        while (c1 > 0)
                        {
                               c1--;
                                c2 = (short)(0xFF & connection.BufferData[x++]);
                                nIdx = ((((coorY + ligne) * mis_Larg) + (coorX + (Larg - largeur))));
                                largeur--;
                                connection.iArraySourcePixels[nIdx] = connection.Palette[c2];
                        }
                        if (nPad == true)
                        {
                            x++;
                        }
                    }
                }
                ligne--;
            }

            connection.memImageSource.newPixels(coorX, coorY, Larg, Haut);

            connection.sema = 0;

        }
        catch (ArrayIndexOutOfBoundsException ex)
        {
            System.out.println("Exception (Decompress_8bits) " + ex);
        }

    }


  public void DecompressJpeg(short m_x, short m_y)
  {
    if (!isInsideScreen(m_x, m_y, connection.Larg, connection.Haut))
    {
        System.out.println("DecompressJpeg : rectangle outside of the screen");
        return;
    }
    // The whole BufferData is handed to the Toolkit as encoded image data; PixelGrabber then
    // converts a Larg by Haut region to default-model ARGB ints with scan width Larg.
    Image imageExterne = Toolkit.getDefaultToolkit().createImage(connection.BufferData);
    int pixels[] = new int[connection.Larg * connection.Haut];
    PixelGrabber pg = new PixelGrabber(imageExterne, 0, 0, connection.Larg, connection.Haut, pixels, 0, connection.Larg);
    try
    {
        pg.grabPixels();
    }
    catch (InterruptedException e)
    {
        // On interrupt the flag is restored and nothing is copied into the screen buffer.
        Thread.currentThread().interrupt();
        return;
    }
    imageExterne.flush();
    int pixRead = 0;
    while (pixRead < connection.Haut)
    {
        // Each decoded row of Larg pixels is copied to screen row m_y + pixRead, starting at
        // column m_x.
        int offset = (m_y + pixRead) * connection.mis_Larg + m_x;
        System.arraycopy(pixels, (pixRead * connection.Larg), connection.iArraySourcePixels, offset, connection.Larg);
        pixRead++;
    }
  }

  public void setBlackScreen()
  {
    // Uses the mis_Larg and mis_Haut fields, so they must already hold the screen size;
    // RecuperationInfosImage copies them just before calling this. The loop also stops at the
    // array length.
    for (int nIdx = 0; nIdx < mis_Larg * mis_Haut && nIdx < connection.iArraySourcePixels.length; nIdx++)
    {
        // The expression is 0, so each pixel becomes black with alpha 0.
        connection.iArraySourcePixels[nIdx] = (((0) << 24) & 0xFF000000);
    }
    // Publishes the whole screen area, not only a rectangle.
    connection.memImageSource.newPixels(0,0,mis_Larg,mis_Haut);
  }

    public void finalize()
    {
		System.out.println("**.finalize **  TraitImage");
	}

    public void PipeDecompress_16bits()
    {

    }
    

    public void PipeDecompress_4bits()
    {

    }

    public void PipeDecompress_8bits()
    {

    }
    
    private void PipeRecuperationInfosImage()
    {

    }


    /**
     * Copies rectangle and screen geometry into fields for the decoders, and clears the whole
     * screen first when Console.fRC_Black_Screen is set.
     */
    private void RecuperationInfosImage()
    {

        coorX = connection.coorX;
        coorY = connection.coorY;

        Larg = connection.Larg;
        Haut = connection.Haut;

        mis_Larg = connection.mis_Larg;
        mis_Haut = connection.mis_Haut;

        if (Console.fRC_Black_Screen)
        {
            setBlackScreen();
        }
      
    }
    
   WrcConnection connection=null;

    int     nbByte;
    /**
     * x is the read position in BufferData shared by the decoding loops.
     */
    int     ptr;int     x;
    int 	tailleData;
    int 	OctetsDispo;
    int	s2;
    int	nIdx;
    int	count;
    int	valx;
    short	mis_Larg;
    short	mis_Haut;
    short     coorX,coorY;
    /**
     * largeur is the number of pixels still to fill in the current row.
     */
    short   	Larg,Haut,largeur;
    /**
     * c1 is the current run count, c2 the last data byte, c2m and c2l its high and low nibbles,
     * and cMem the pixels left in a 4-bit literal run.
     */
    short   	c1,c2,c2m,c2l,cMem;
    byte   	xM,xL,x1,x2,x3,x4;
    /**
     * Set when a literal run's data byte count is odd, so one pad byte is skipped after it.
     */
    boolean   	nPad;

}
