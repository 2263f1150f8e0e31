/*
 * Converts a ResponseDTO sticker pack into the StickerPackApi model by parsing each stored URI
 * string into a Uri and turning each StickersDTO into a StickerDTO. mappingResponseDTO calls
 * mappingStickerToList for the stickers. Both methods are static and keep no state.
 */
package com.quadazo.stickerskpop.base;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class MappingDTO {

    public static StickerPackApi mappingResponseDTO(Context context,ResponseDTO source){
        Uri uriImage = null;
        String encodeTrayImage = source.getTrayImageUri();
        // A null tray string leaves uriImage null rather than calling Uri.parse on it. The raw
        // string is passed along with the parsed Uri.
        if(encodeTrayImage != null){
            uriImage = Uri.parse(encodeTrayImage);
        }
        // Arguments are passed by position, so their order must match the StickerPackApi
        // constructor; the last two are the literal true and the pack's animated flag.
        return new StickerPackApi(source.getIdentifier(),
                source.getName(),
                source.getPublisher(),
                uriImage,encodeTrayImage,
                mappingStickerToList(source.getStickers()),context,true,source.getAnimated());
    }

    public static List<StickerDTO> mappingStickerToList(List<StickersDTO> source){
        List<StickerDTO> data = new ArrayList<>();
        // A null source gives an empty list, never null.
        if(source != null){
            for (StickersDTO item: source) {
                Uri uriImage = null;
                String encodeStiker = item.getUri();
                if(encodeStiker != null){
                    uriImage = Uri.parse(encodeStiker);
                }
                // The fourth argument is always 0, whatever the source holds.
                data.add(new StickerDTO(item.getEmojis(),
                        item.getImageFileName(),
                        item.getSize(),0,encodeStiker,uriImage));

            }
        }
        return data;
    }
}
