/*
 * Converts one CamcorderProfile into an EncoderProfiles media profile holding exactly one audio
 * entry and one video entry. Each entry is built from the profile's matching fields, with codec
 * names and the audio MIME type looked up through CodecNames.
 */
package com.norsania.mi.ocr;

import android.media.CamcorderProfile;

import java.util.ArrayList;
import java.util.List;

class ProfileMapper {

  private static List<EncoderProfiles.AudioInfo> buildAudioList(CamcorderProfile profile) {
    List<EncoderProfiles.AudioInfo> list = new ArrayList<>();
    int codec = profile.audioCodec;
    EncoderProfiles.AudioInfo audio = EncoderProfiles.AudioInfo.create(codec, CodecNames.audioCodecName(codec), profile.audioBitRate,
        profile.audioSampleRate, profile.audioChannels, CodecNames.audioMimeType(profile.audioCodec));
    list.add(audio);
    return list;
  }

  private static List<EncoderProfiles.VideoInfo> buildVideoList(CamcorderProfile profile) {
    List<EncoderProfiles.VideoInfo> list = new ArrayList<>();
    int codec = profile.videoCodec;
    EncoderProfiles.VideoInfo video = EncoderProfiles.VideoInfo.create(codec, CodecNames.videoCodecName(codec), profile.videoBitRate,
        profile.videoFrameRate, profile.videoFrameWidth, profile.videoFrameHeight, -1, 8, 0, 0);
    list.add(video);
    return list;
  }

  public static EncoderProfiles from(CamcorderProfile profile) {
    // Duration and file format pass through unchanged.
    return EncoderProfiles.MediaProfile.create(profile.duration, profile.fileFormat, buildAudioList(profile), buildVideoList(profile));
  }
}
